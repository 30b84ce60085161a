package starlist;

/**
 * One entry of an activity's star list (ActivityModel keeps a list of them).
 */
public class StarItem {
}
