/*
 * Binds Challenge items as review rows in a RecyclerView. It always shows the query layout and
 * hides the quiz layout. The row fills in the query text, a reported-on label and a status, and
 * uses shareUrl and feedback to pick the status colour and whether the review link shows. Tapping
 * the link passes that row's Challenge to the ReviewClickListener given at construction.
 */
package com.campus.life.app.sidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.models.Challenge;

import java.util.List;

public class ReviewAnswerAdapter extends RecyclerView.Adapter<ReviewAnswerAdapter.ReviewViewHolder>
{

    int selectedPosition=-1;
    List<Challenge> answers;
    Context context;
    ReviewClickListener clickListener;
    private int lastPosition = -1;

    public ReviewAnswerAdapter(List<Challenge> answers, Context context, ReviewClickListener clickListener){
        this.answers = answers;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.review_answer_adapter,parent,false);
        return new ReviewViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {

        Challenge challenge = answers.get(position);

        // Both layouts are set on every bind, so a recycled holder always ends up with the query
        // layout shown and the quiz layout hidden.
        holder.quizLayout.setVisibility(View.GONE);

        holder.queryLayout.setVisibility(View.VISIBLE);
        holder.queryText.setText(challenge.getImageUrl());
        // The label is the ticket id with the prefix "LC", so ticket 42 shows as "LC42".
        holder.reportedOnText.setText("LC"+challenge.getTicketId());
        holder.statusText.setText(challenge.getStatus());

        // The link shows only when shareUrl is "1" and feedback is anything other than "1". For
        // example, shareUrl "1" with feedback "0" gives a primary-coloured status and a visible
        // link, and any other shareUrl gives a dark red status and no link. A null shareUrl
        // throws, and so does a null feedback once shareUrl is "1".
        if (challenge.getShareUrl().equals("1"))
        {

            holder.statusText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            if(!challenge.getFeedback().equals("1"))
            {
                holder.linkText.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.linkText.setVisibility(View.GONE);
            }


        } else {

            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkred));
            holder.linkText.setVisibility(View.GONE);

        }

            // The listener is attached on every bind, but it can only be tapped while the link is
            // visible.
            holder.linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onReviewClicked(challenge);
                }
            });


    }

    public interface ReviewClickListener
    {
        void onReviewClicked(Challenge challenge);
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder
    {
        TextView queryText,reportedOnText,statusText,linkText;
        LinearLayout queryLayout,quizLayout;

        public ReviewViewHolder(View itemView) {
            super(itemView);

            queryText = (TextView)itemView.findViewById(R.id.tv_query);
            reportedOnText = (TextView)itemView.findViewById(R.id.tv_reportedon);
            statusText = (TextView)itemView.findViewById(R.id.tv_ststus);
            queryLayout = (LinearLayout)itemView.findViewById(R.id.ll_query);
            quizLayout = (LinearLayout)itemView.findViewById(R.id.ll_quiz);
            linkText = (TextView)itemView.findViewById(R.id.tv_link);
        }
    }
}
