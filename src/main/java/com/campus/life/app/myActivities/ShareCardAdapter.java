/*
 * Lists share-card previews for one finished activity and turns the card the user taps into a
 * bitmap for sharing. The caller passes the activity type, the measure type and preformatted
 * distance, elapsed time and average speed strings once, so every card shows the same values and
 * differs only in its image. Each card holds two rows, and binding picks one. The first row has an
 * activity icon and stats and is used only for the item labelled firstlayout of ordinary
 * activities. The second row is an image with optional stats below. Tapping the shown row or its
 * radio button captures that row with captureView, hands the bitmap to ShareListener and records
 * the position, so the next rebind checks only that card's radio button.
 */
package com.campus.life.app.myActivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import app.drabera.CardItem;

import java.util.ArrayList;

public class ShareCardAdapter extends RecyclerView.Adapter<ShareCardAdapter.ShareCardHolder> {

    /**
     * -1 means no card has been chosen yet, so no radio button is checked until the first tap.
     */
    int selectedPosition = -1;
    Context context;
    ArrayList<CardItem> items;
    /**
     * Compared case-insensitively against fixed names to pick the row, icon and unit labels; it
     * must not be null, since every bind calls equalsIgnoreCase on it.
     */
    String activityType;
    /**
     * TimeBased hides the distance and speed stats, and CountBased relabels the units for Push-Ups
     * and Surya Namaskar; it is read only in branches where activityType did not already decide
     * the layout.
     */
    String measureType;
    /**
     * distance, elapsedTime and avgSpeed are put into text views exactly as given; no formatting
     * or unit conversion happens in this adapter.
     */
    String distance;
    String elapsedTime;
    String avgSpeed;
    ShareListener listener;
    /**
     * Holds the latest capture; each tap replaces it with a new bitmap, and the listener receives
     * that same object.
     */
    Bitmap capturedBitmap;
    public ShareCardAdapter(
            Context context,
            ArrayList<CardItem> items,
            String activityType,
            String measureType,
            String distance,
            String elapsedTime,
            String avgSpeed,
            ShareListener listener) {

        this.items = items;
        this.context = context;
        this.activityType = activityType;
        this.measureType = measureType;
        this.distance = distance;
        this.elapsedTime = elapsedTime;
        this.avgSpeed = avgSpeed;
        this.listener = listener;
    }

    /**
     * Called from a click handler on the UI thread, once per tap, with a bitmap the size of the
     * tapped row.
     */
    public interface ShareListener{
        void onBitmapReady(Bitmap bitmap);
    }



    // Renders the view, including its background, into a new bitmap.
    public static Bitmap captureView(View view) {

        // Uses the measured size, so the view must already have been measured; a zero width or
        // height makes createBitmap throw. ARGB_8888 takes 4 bytes per pixel, so a 1080 by 600 row
        // needs about 2.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(
                view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);

        // Painting the background first gives the image a backdrop; with no background drawable,
        // white fills the canvas so see-through parts of the view are not transparent in the
        // shared image.
        if (view.getBackground() != null) {
            view.getBackground().draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE); // fallback
        }

        view.draw(canvas);

        return bitmap;
    }

    /**
     * Every view that the bind logic may touch is looked up once, when the holder is created; both
     * rows exist in each card, and binding only switches which one is visible.
     */
    public class ShareCardHolder extends RecyclerView.ViewHolder{
        ImageView image, shareButton, firstImage, activityIcon;
        RelativeLayout firstRow;
        LinearLayout distanceLayout, avgSpeedLayout,bottomDataLayout, optDistanceLayout, optAvgSpeedLayout, secondRow, cardView;
        TextView distanceText, distanceUnit, avgSpeedText, speedUnit, elapsedTimeText, optDistanceText, optDistanceUnit, optAvgSpeedText, optSpeedUnit, optElapsedTimeText, selectedText;
        View bottomView;
        ImageView tickIcon;
        RadioButton radioButton;
        TextView wordPlayedText,pointText,rateText;

        public ShareCardHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.imageview);
            shareButton = itemView.findViewById(R.id.share);

            firstImage = itemView.findViewById(R.id.imageView_first);
            activityIcon = itemView.findViewById(R.id.img_activity);
            firstRow = itemView.findViewById(R.id.rl_first);
            distanceLayout = itemView.findViewById(R.id.ll_distance);
            avgSpeedLayout = itemView.findViewById(R.id.ll_avg_speed);
            bottomDataLayout = itemView.findViewById(R.id.ll_bottom_data);

            optDistanceLayout = itemView.findViewById(R.id.ll_opt_distance);
            optAvgSpeedLayout = itemView.findViewById(R.id.ll_opt_avg_speed);
            distanceText = itemView.findViewById(R.id.tv_dist);
            distanceUnit = itemView.findViewById(R.id.distance_unit);
            avgSpeedText = itemView.findViewById(R.id.tv_avgSpeed);
            speedUnit = itemView.findViewById(R.id.speed_unit);
            elapsedTimeText = itemView.findViewById(R.id.tv_el_time);
            optDistanceText = itemView.findViewById(R.id.tv_opt_dist);
            optDistanceUnit = itemView.findViewById(R.id.opt_distance_unit);
            optAvgSpeedText = itemView.findViewById(R.id.tv_opt_avgSpeed);
            optSpeedUnit = itemView.findViewById(R.id.opt_speed_unit);
            optElapsedTimeText = itemView.findViewById(R.id.tv_opt_el_time);

            secondRow = itemView.findViewById(R.id.ll_second);
            cardView = itemView.findViewById(R.id.cardview);
            selectedText = itemView.findViewById(R.id.tv_selected);
            bottomView = itemView.findViewById(R.id.bottom_view);
            tickIcon = itemView.findViewById(R.id.iv_tick);
            radioButton = itemView.findViewById(R.id.radiobutton);
            wordPlayedText = itemView.findViewById(R.id.tv_wordplayed);
            pointText = itemView.findViewById(R.id.tv_point);
            rateText = itemView.findViewById(R.id.tv_rate);
        }
    }

    @NonNull
    @Override
    public ShareCardAdapter.ShareCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All cards inflate the same card_share layout whatever the viewType is; the differences
        // between cards come only from visibility and text changes made in onBindViewHolder.
        View v = LayoutInflater.from(context).inflate(R.layout.card_share, parent, false);
        return new ShareCardHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareCardAdapter.ShareCardHolder holder, int position) {
        CardItem item = items.get(position);
           // Only the item labelled firstlayout can get the stats-first row; every other label
           // goes to the image row in the final else branch. getLabel must not return null.
           if(item.getLabel().equalsIgnoreCase("firstlayout")){
               // For these photo-style types only the image shows: the stats strip and first row
               // are hidden and no stats text is set.
               if(activityType.equalsIgnoreCase("greeting") || activityType.equalsIgnoreCase("Starsofmonth") || activityType.equalsIgnoreCase("fotolity")){
                   holder.bottomDataLayout.setVisibility(View.GONE);
                   holder.firstRow.setVisibility(View.GONE);
                   holder.secondRow.setVisibility(View.VISIBLE);
                   // A non-null getTitle is handed to Glide as the load source and takes
                   // precedence over the item's bitmap; when both are null, neither is applied.
                   if (item.getTitle() != null) {
                       Glide.with(context).load(item.getTitle()).into(holder.image);
                   } else if (item.getImage() != null) {
                       holder.image.setImageBitmap(item.getImage());
                   }

                   // The row and its radio button share one action: capture the second row, pass
                   // the bitmap to the listener, store the position, then rebind every card.
                   holder.secondRow.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           capturedBitmap = captureView(holder.secondRow);
                           listener.onBitmapReady(capturedBitmap);
                           selectedPosition = position;
                           // A full rebind is needed because radio buttons are set only during
                           // binding; it unchecks the card chosen before and checks this one.
                           notifyDataSetChanged();
                       }
                   });

                   holder.radioButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           capturedBitmap = captureView(holder.secondRow);
                           listener.onBitmapReady(capturedBitmap);
                           selectedPosition = position;
                           notifyDataSetChanged();
                       }
                   });

               }
               else if(activityType.equalsIgnoreCase("wordgame")){
                   holder.firstRow.setVisibility(View.GONE);
                   holder.secondRow.setVisibility(View.VISIBLE);

                   holder.optAvgSpeedText.setText(avgSpeed);
                   holder.optElapsedTimeText.setText(elapsedTime);
                   holder.optDistanceText.setText(distance);

                   if (item.getTitle() != null) {
                       Glide.with(context).load(item.getTitle()).into(holder.image);
                   } else if (item.getImage() != null) {
                       holder.image.setImageBitmap(item.getImage());
                   }
                   holder.wordPlayedText.setVisibility(View.VISIBLE);
                   holder.rateText.setVisibility(View.VISIBLE);
                   holder.pointText.setVisibility(View.VISIBLE);

                   holder.optDistanceUnit.setVisibility(View.GONE);
                   holder.optSpeedUnit.setVisibility(View.GONE);


                   holder.secondRow.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           capturedBitmap = captureView(holder.secondRow);
                           listener.onBitmapReady(capturedBitmap);
                           selectedPosition = position;
                           notifyDataSetChanged();
                       }
                   });

                   holder.radioButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           capturedBitmap = captureView(holder.secondRow);
                           listener.onBitmapReady(capturedBitmap);
                           selectedPosition = position;
                           notifyDataSetChanged();
                       }
                   });
               }
               else{
                   // Ordinary activities show the first row, with the stats text, the image in
                   // firstImage and an icon chosen from the activity type.
                   holder.firstRow.setVisibility(View.VISIBLE);
                   holder.secondRow.setVisibility(View.GONE);
                   holder.avgSpeedText.setText(avgSpeed);
                   holder.elapsedTimeText.setText(elapsedTime);
                   holder.distanceText.setText(distance);
                   if (item.getTitle() != null) {
                       Glide.with(context).load(item.getTitle()).into(holder.firstImage);
                   } else {
                       // Unlike the other branches, the bitmap is used whenever getTitle is null,
                       // even if the bitmap is null itself, which clears the image.
                       holder.firstImage.setImageBitmap(item.getImage());
                   }
                   // The long and short spellings map to the same white icon, so "walk" and
                   // "Walking" both match; a type that matches none of them hides the icon.
                   if(activityType.equalsIgnoreCase("Walking") || activityType.equalsIgnoreCase("Walk")){
                       holder.activityIcon.setImageResource(R.drawable.activity_walk_white);
                   }
                   else if(activityType.equalsIgnoreCase("Cycling") || activityType.equalsIgnoreCase("Cycle")){
                       holder.activityIcon.setImageResource(R.drawable.activity_cycle_white);
                   }
                   else if(activityType.equalsIgnoreCase("Running") || activityType.equalsIgnoreCase("Run")){
                       holder.activityIcon.setImageResource(R.drawable.activity_run_white);
                   }
                   else if(activityType.equalsIgnoreCase("Plank")){
                       holder.activityIcon.setImageResource(R.drawable.plank_icon_white);
                   }
                   else if(activityType.equalsIgnoreCase("Wag&Walk")){
                       holder.activityIcon.setImageResource(R.drawable.wag_dog_icon);
                   }
                   else {
                       holder.activityIcon.setVisibility(View.GONE);
                   }
                   // Order matters here. The TimeBased or Plank check comes first, so a Plank with
                   // a CountBased measure still hides distance and speed. Steps is matched before
                   // CountBased, so for Steps only the speed unit changes.
                   if(measureType.equalsIgnoreCase("TimeBased") || activityType.equalsIgnoreCase("Plank")){
                       holder.distanceLayout.setVisibility(View.GONE);
                       holder.avgSpeedLayout.setVisibility(View.GONE);
                   }
                   else if(activityType.equalsIgnoreCase("Steps")){
                       holder.speedUnit.setText("Steps");
                   }
                   else if(measureType.equalsIgnoreCase("CountBased")){
                       if(activityType.equalsIgnoreCase("Push-Ups")){
                           holder.distanceUnit.setText("sec/pushup");
                           holder.speedUnit.setText("Ups");
                       }
                       else if(activityType.equalsIgnoreCase("Surya Namaskar")){
                           holder.distanceUnit.setText("sec/set");
                           holder.speedUnit.setText("Sets");
                       }
                   }
                   else if(activityType.equalsIgnoreCase("Stair Climbing")){
                       holder.distanceUnit.setText("steps");
                       holder.speedUnit.setText("steps/min");
                   }
                   else{
                       // Only types that match none of the branches above get center-crop scaling
                       // on the first image.
                       holder.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                   }

                   holder.firstRow.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           Log.d("bitmapcalled","called");

                           // This branch captures firstRow, so the shared image is the stats card
                           // rather than the image row.
                           capturedBitmap = captureView(holder.firstRow);
                           listener.onBitmapReady(capturedBitmap);
                           selectedPosition = position;
                           notifyDataSetChanged();
                       }
                   });

                   holder.radioButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           capturedBitmap = captureView(holder.firstRow);
                           listener.onBitmapReady(capturedBitmap);
                           selectedPosition = position;
                           notifyDataSetChanged();
                       }
                   });

               }
           }
           else{
               // Every label except firstlayout shows the image row with the stats in the opt
               // slots; here getTitle is passed to Glide without a null check, and the item's
               // bitmap is never used.
               holder.firstRow.setVisibility(View.GONE);
               holder.secondRow.setVisibility(View.VISIBLE);

               holder.optAvgSpeedText.setText(avgSpeed);
               holder.optElapsedTimeText.setText(elapsedTime);
               holder.optDistanceText.setText(distance);

               Glide.with(context).load(item.getTitle()).into(holder.image);


               // The checks run in the same order as for the first row but apply to the opt views.
               // The greeting-style and wordgame branches are reached only when measureType is
               // neither TimeBased nor CountBased and activityType is not Plank, Steps or Stair
               // Climbing.
               if(measureType.equalsIgnoreCase("TimeBased") || activityType.equalsIgnoreCase("Plank")){
                   holder.optDistanceLayout.setVisibility(View.GONE);
                   holder.optAvgSpeedLayout.setVisibility(View.GONE);
               }
               else if(activityType.equalsIgnoreCase("Steps")){
                   holder.optSpeedUnit.setText("Steps");
               }
               else if(measureType.equalsIgnoreCase("CountBased")){
                   if(activityType.equalsIgnoreCase("Push-Ups")){
                       holder.optDistanceUnit.setText("sec/pushup");
                       holder.optSpeedUnit.setText("Ups");
                   }
                   else if(activityType.equalsIgnoreCase("Surya Namaskar")){
                       holder.optDistanceUnit.setText("sec/set");
                       holder.optSpeedUnit.setText("Sets");
                   }
               }
               else if(activityType.equalsIgnoreCase("Stair Climbing")){
                   holder.optDistanceUnit.setText("steps");
                   holder.optSpeedUnit.setText("steps/min");
               }
               else if(activityType.equalsIgnoreCase("greeting") || activityType.equalsIgnoreCase("Starsofmonth")
                       || activityType.equalsIgnoreCase("fotolity")){
                   holder.bottomDataLayout.setVisibility(View.GONE);
               }
               else if(activityType.equalsIgnoreCase("wordgame")){
                   holder.wordPlayedText.setVisibility(View.VISIBLE);
                   holder.rateText.setVisibility(View.VISIBLE);
                   holder.pointText.setVisibility(View.VISIBLE);

                   holder.optDistanceUnit.setVisibility(View.GONE);
                   holder.optSpeedUnit.setVisibility(View.GONE);
               }


               // Here too the row and its radio button both capture secondRow, so both give the
               // same bitmap.
               holder.secondRow.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       capturedBitmap = captureView(holder.secondRow);
                       listener.onBitmapReady(capturedBitmap);
                       selectedPosition = position;
                       notifyDataSetChanged();
                   }
               });

               holder.radioButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       capturedBitmap = captureView(holder.secondRow);
                       listener.onBitmapReady(capturedBitmap);
                       selectedPosition = position;
                       notifyDataSetChanged();
                   }
               });

           }
          // Runs after every branch and checks the radio button only at the stored position; while
          // selectedPosition is -1, no card is checked.
          holder.radioButton.setChecked(selectedPosition == position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
