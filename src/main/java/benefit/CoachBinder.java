/*
 * Wraps one Coach in a Binder so holders of the binder can get it back.
 */
package benefit;

import android.os.Binder;

public class CoachBinder extends Binder {
    private final Coach item;

    public CoachBinder(Coach item) {
        this.item = item;}

    public Coach getCoach() {
        return item;
    }}
