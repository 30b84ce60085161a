/*
 * RecyclerView adapter that shows each Building's display name in a buildinglist row and, when a
 * row is tapped, hands that Building's values to the edit flow. The tap copies strings and the
 * three relationship lists into static fields of NwEditSetup, then starts NewEditSetup for a
 * result. Because those fields are static, they hold only the most recently tapped row's values,
 * and the lists placed there are the Building's own list objects, not copies.
 */
package app.building.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.Setup.NewEditSetup;
import com.campus.life.app.Setup.NwEditSetup;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

public class BuildingListAdapter extends RecyclerView.Adapter<BuildingListAdapter.BuildingViewHolder> {
    /*Context is basically an interface to global information about an application environment.
     It is an abstract class whose implementation is provided by the Android system.
     It allows access to application-specific resources and classes,
     as well as up-calls for application-level operations such as launching activities, broadcasting
     and receiving intents, etc.*/
    Context context;
    ArrayList<Building> buildings;
    RequestOptions options;

    public BuildingListAdapter(Context context, ArrayList<Building> buildings) {
        // Glide options: center-crop, with one drawable resource id used for both the placeholder
        // and the error image.
        options = new RequestOptions().centerCrop().placeholder(2131232069).error(2131232069);
        this.context = context;
        this.buildings = buildings;
    }

    @Override
    public BuildingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.buildinglist, parent, false);
        return new BuildingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BuildingViewHolder holder, final int position) {
        // position comes from RecyclerView and stays below getItemCount(), which is
        // buildings.size().
        final Building building = buildings.get(position);
        holder.nameView.setText(building.getDisplayName());
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled view always opens the Building it was bound to last.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                NwEditSetup.stepupId = building.getTitle();
                NwEditSetup.country = building.getImageUrl();
                NwEditSetup.state = building.getUnitCode();
                NwEditSetup.city = building.getUnitName();
                NwEditSetup.locality = building.getFloorName();
                NwEditSetup.building = building.getDisplayName();
                NwEditSetup.stairwell = building.getRegion();
                NwEditSetup.block =  building.getMobile();
                NwEditSetup.stairCount = building.getStairCode();
                NwEditSetup.floors = building.getStairCode();
                NwEditSetup.challengeId = building.getBuilding();
                NwEditSetup.floorList = building.getChildren();
                NwEditSetup.stepsList = building.getSiblings();
                NwEditSetup.qrCodeList = building.getParents();
                NwEditSetup.previousCount = building.getTitle();
                // The cast requires the context given to the constructor to be an Activity; any
                // other Context makes this tap throw ClassCastException. Request code 1 is the
                // value that the Activity's onActivityResult receives for this launch.
                Intent intent = new Intent(context, NewEditSetup.class);
                ((Activity)context).startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return buildings.size();
    }

    public class BuildingViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public BuildingViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
        }
    }
}
