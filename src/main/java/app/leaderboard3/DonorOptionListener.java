/*
 * Callback the host activity implements to learn that the thanks row of the donor sheet was
 * tapped.
 */
package app.leaderboard3;

public interface DonorOptionListener {

    public void onThanksClicked();
}
