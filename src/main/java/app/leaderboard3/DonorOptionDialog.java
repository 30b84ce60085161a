/*
 * Bottom sheet with two actions for a donor: open the donor's profile, or thank them. newInstance
 * stores the donor's details in the arguments, and setupDialog rebuilds a Donor from them and
 * wires both rows. onAttach takes the host activity as the DonorOptionListener that receives the
 * thanks tap.
 */
package app.leaderboard3;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.life.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.campus.life.app.sidemenu.FriendProfileActivity;

public class DonorOptionDialog extends BottomSheetDialogFragment {

    /**
     * Rebuilt from the arguments in setupDialog, so only name, profile id and friend number are
     * set.
     */
    Donor donor;
    /**
     * Set in newInstance, then replaced by the host activity in setupDialog, so a re-created sheet
     * still has a context.
     */
    Context context;
    DonorOptionListener listener;



    /**
     * The donor's name, profile id and friend number go in the arguments, so a sheet that the
     * system re-creates still has them. The donor must be non-null.
     */
    public static DonorOptionDialog newInstance(Context context, Donor donor){
        DonorOptionDialog dialog = new DonorOptionDialog();
        dialog.context=context;
        Bundle args = new Bundle();
        args.putString("name", donor.getName());
        args.putString("profileId", donor.getProfileId());
        args.putString("friendNumber", donor.getFriendNumber());
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DonorOptionListener, or this cast throws ClassCastException on
        // attach.
        listener=(DonorOptionListener)context;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        context=getActivity();
        donor=new Donor();
        donor.setName(getArguments().getString("name"));
        donor.setProfileId(getArguments().getString("profileId"));
        donor.setFriendNumber(getArguments().getString("friendNumber"));
        View contentView = View.inflate(getContext(), R.layout.bottom_donor_option, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        ((View)contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);

        LinearLayout profileLayout = (LinearLayout) contentView.findViewById(R.id.profile);
        LinearLayout thanksLayout = (LinearLayout) contentView.findViewById(R.id.thanks);
        TextView name=contentView.findViewById(R.id.name);

        name.setText(donor.getName());

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("donordata",donor.getProfileId()+","+donor.getFriendNumber());

                // An empty profile id shows a toast and leaves the sheet open. The id must be
                // non-null for this check.
                if(donor.getProfileId().equals("")){
                    Toast.makeText(context,"Profile not found",Toast.LENGTH_SHORT).show();
                }else {
                    dialog.dismiss();
                    // The profile screen is keyed by the friend number, not by the profile id,
                    // which only gates the action.
                    Intent intent=new Intent(context, FriendProfileActivity.class);
                    intent.putExtra("friendnum", donor.getFriendNumber());
                    startActivity(intent);
                }

            }
        });

        thanksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before the host is told, so the host's handler runs with it
                // already dismissed.
                dialog.dismiss();
                listener.onThanksClicked();
            }
        });
    }
}
