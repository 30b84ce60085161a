/*
 * Binds a list of ActivityRecord items into rows of R.layout.roomid_share_list, one row per item.
 * Each row shows the upper-cased first letter of getDate2 and the getDistance text. Its background
 * is green when the record id matches the saved riderID preference, ignoring case, and blue
 * otherwise. The list is held by reference, so getItemCount reflects its current size.
 */
package app.ui.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.drabera.ActivityRecord;

import app.util.PrefsHelper;

import java.util.List;

public class RoomShareAdapter extends RecyclerView.Adapter<RoomShareAdapter.RoomShareViewHolder> {

    boolean visible = true;
    private  Context context;
    private List<ActivityRecord> members;

    public RoomShareAdapter(Context c, List<ActivityRecord> m) {
        this.context = c;
        members = m;
    }

    @Override
    public RoomShareAdapter.RoomShareViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(context );
        View view = inflater.inflate(R.layout.roomid_share_list, parent, false);
        return new RoomShareAdapter.RoomShareViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RoomShareAdapter.RoomShareViewHolder roomShareViewHolder, int i) {


        ActivityRecord memberModel = members.get(i);
        // getDate2 must be non-null, because the equals call on a null name throws
        // NullPointerException. A name "delta" shows "D".
        String name =memberModel.getDate2();

        String number=memberModel.getDistance();



        // An empty name clears the initial view, so a recycled row does not keep the previous
        // member's letter.
        if (name.equals("") || name.isEmpty()) {
            roomShareViewHolder.initialView.setText("");
        } else {
            String n = name.substring(0, 1).toUpperCase();
            roomShareViewHolder.initialView.setText(n);
        }

        roomShareViewHolder.commentView.setText(number);



        // Compares against the riderID saved in preferences on every bind; both branches set a
        // background, so a recycled row never keeps the previous member's colour.
        boolean   isCurrent = memberModel.getId().equalsIgnoreCase(PrefsHelper.getString2("riderID", "",
                this.context));
        if (isCurrent) {
            roomShareViewHolder.rowLayout.setBackground(context.getDrawable(R.drawable.curve_square_green));
        } else {
            roomShareViewHolder.rowLayout.setBackground(context.getDrawable(R.drawable.curve_square_blue));

        }

    }

    public class RoomShareViewHolder extends RecyclerView.ViewHolder {

        TextView initialView, commentView;
        public RelativeLayout rowLayout;
        /**
         * Looks up the three views once per holder, so binding does not search the layout again.
         */
        public RoomShareViewHolder(View view) {
            super(view);

            initialView = view.findViewById(R.id.tv_profile_name2);
            commentView = view.findViewById(R.id.comment_title);

            rowLayout = view.findViewById(R.id.rl_name);


        }

    }
}
