/*
 * Binds comment entries (ActivityModel) into RecyclerView cards, each showing a coloured initial
 * tile, the commenter's name and the comment text with mentioned names coloured blue. The rider id
 * is read once from preferences in the constructor. Each tap on a name compares it with the
 * commenter's rider id: someone else's name opens FriendProfileActivity with their mobile number,
 * and the user's own name does nothing. items is public and is read directly by getItemCount and
 * onBindViewHolder.
 */
package app.exercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context context;
    /**
     * Four tile backgrounds: a letter picks one of the first three, and everything else (the
     * fourth letter group, digits, symbols, an empty name) gets the last.
     */
    int[] squareIcons={R.drawable.square_blue, R.drawable.square_violet, R.drawable.square_green, R.drawable.square_grey};
    public List<ActivityModel> items ;

    String riderId;

    public CommentAdapter(Context context, List<ActivityModel> items) {
        this.context = context;
        this.items = items;

        // Read once here, so cards bound by this adapter instance keep comparing against the value
        // stored at construction.
        riderId=PrefsHelper.getString2("riderID","",context);


    }



    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        final ActivityModel activity = items.get(position);

        final String name = activity.getName().trim();
        String firstChar = "";
        // An empty trimmed name leaves firstChar empty, which matches no letter group and falls
        // through to the last tile.
        if (!name.isEmpty() && !name.equals("") && name.length() > 0) {
            firstChar = name.substring(0, 1).toUpperCase();
        }
        holder.firstCharView.setText(firstChar);
        // Letters cycle through the tiles by alphabet position: A, E, I, M, Q, U, Y take tile 0;
        // B, F, J, N, R, V, Z take tile 1; C, G, K, O, S, W take tile 2; and D, H, L, P, T, X
        // share the last tile with non-letters.
        if (firstChar.equalsIgnoreCase("A") || firstChar.equalsIgnoreCase("E")
                || firstChar.equalsIgnoreCase("I") || firstChar.equalsIgnoreCase("M") ||
                firstChar.equalsIgnoreCase("Q") || firstChar.equalsIgnoreCase("U") ||
                firstChar.equalsIgnoreCase("y")) {
            holder.firstCharLayout.setBackgroundResource(squareIcons[0]);
        } else if (firstChar.equalsIgnoreCase("B") || firstChar.equalsIgnoreCase("F")
                || firstChar.equalsIgnoreCase("J") || firstChar.equalsIgnoreCase("N") ||
                firstChar.equalsIgnoreCase("R") || firstChar.equalsIgnoreCase("V") ||
                firstChar.equalsIgnoreCase("Z")) {
            holder.firstCharLayout.setBackgroundResource(squareIcons[1]);
        } else if
        (firstChar.equalsIgnoreCase("C") || firstChar.equalsIgnoreCase("G")
                || firstChar.equalsIgnoreCase("K") || firstChar.equalsIgnoreCase("O") ||
                firstChar.equalsIgnoreCase("S") || firstChar.equalsIgnoreCase("W")) {
            holder.firstCharLayout.setBackgroundResource(squareIcons[2]);
        } else {
            holder.firstCharLayout.setBackgroundResource(squareIcons[3]);
        }

        holder.nameView.setText(name);
        // The comparison ignores case; a match means the commenter is the signed-in rider, and the
        // click handler then does nothing.
        final String authorId=activity.getRiderId().trim();
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!authorId.equalsIgnoreCase(riderId)) {
                    String friendnum = activity.getMobileNumber().trim();
                    // Without a mobile number there is nothing to pass as the friendnum extra, so
                    // the tap is ignored.
                    if(!friendnum.isEmpty()) {
                        Intent intent = new Intent(context, FriendProfileActivity.class);
                        intent.putExtra("friendnum", friendnum);
                        context.startActivity(intent);
                    }
                }
            }
        });

        String comment=activity.getComment();
        String mentions=activity.getMentions();

        // With no mentions the plain text is shown. Otherwise mentions is a comma-separated list
        // of names, and each name is coloured where it first appears in the comment.
        if(mentions.isEmpty()){
            holder.commentView.setText(comment);
        }else{

            SpannableString spannableString=new SpannableString(comment);
            // Names are not trimmed at this point, so in "Ann, Bob" the second name is searched as
            // " Bob", with its leading space. Only the fallback branch trims.
            String[] mentionNames=mentions.split(",");


            for(int i=0;i<mentionNames.length;i++){

                ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.BLUE);

                // indexOf finds only the first occurrence, so a name mentioned twice is coloured
                // once. For example, the mention "Ann" in "hi Ann and Ann" colours only characters
                // 3 to 5.
                if(comment.contains(mentionNames[i])){

                    int substringIndex=comment.indexOf(mentionNames[i]);
                    int dindex;
                    // contains has already succeeded in this branch, so substringIndex is at least
                    // 0 and dindex equals it.
                    if(substringIndex<0){
                        dindex=substringIndex+1;
                    }else{
                        dindex=substringIndex;
                    }

                    // The span end is exclusive: a start of 3 plus a name length of 3 gives 6,
                    // covering characters 3, 4 and 5.
                    int lastIndex=dindex+mentionNames[i].length();
                    Log.d("dindex",dindex+","+lastIndex);
                    spannableString.setSpan(foregroundColorSpan,dindex,lastIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                else{
                    // fall back to highlighting only the first word of the mentioned name
                    String[] fullName=mentionNames[i].trim().split(" ");

                    // If the first word is also missing, indexOf returns -1 and nothing is
                    // highlighted for this mention.
                    int substringIndex=comment.indexOf(fullName[0]);
                    int dindex;
                    if(substringIndex<0){
                        dindex=substringIndex+1;
                    }else{
                        dindex=substringIndex;
                    }

                    // Example: the mention "Ann Lee" is absent from "thanks Ann!", but its first
                    // word "Ann" is found at 7, giving a span from 7 to 10.
                    int lastIndex=dindex+fullName[0].length();
                    if(substringIndex>=0) {
                        spannableString.setSpan(foregroundColorSpan,dindex,lastIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // All spans go onto one SpannableString, which is set on the view once after the loop.
            holder.commentView.setText(spannableString);
        }



    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.card_notifycomment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    /**
     * Keeps the row's view lookups so each bind reuses them instead of searching the layout again.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView firstCharView,nameView,commentView;
        RelativeLayout firstCharLayout;
        LinearLayout mainLayout;
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            firstCharView = itemView.findViewById(R.id.tv_firstchar);
            nameView = itemView.findViewById(R.id.tv_name);
            mainLayout=itemView.findViewById(R.id.main_layout);
            firstCharLayout=itemView.findViewById(R.id.rl_firstchar);

            commentView=itemView.findViewById(R.id.tv_commnet);
        }
    }
}
