package app.activities;

public class SideMenuPagerAdapter {
}
