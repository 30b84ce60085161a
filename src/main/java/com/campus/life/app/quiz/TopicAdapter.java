/*
 * Lists quiz topics as cards and fills each one from a Question's source, explanation, chapter,
 * attempt count and score, plus a 1-based serial number. Tapping a card reports that card's
 * Question to a TopicClickListener.
 */
package com.campus.life.app.quiz;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.quiz.Question;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder>{

    Context context;
    List<Question> topics;
    int selectedIndex = -1;
    private int lastSelected = -1;
    Typeface typeface;
    TopicClickListener listener;

    public TopicAdapter(List<Question> topics, Context context, TopicClickListener listener) {
        this.topics = topics;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.quiztopics_adapter, parent, false);
        return new TopicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        final Question topic = topics.get(position);
        holder.topicNameView.setText(topic.getSource());
        holder.quizIdView.setText(topic.getExplanation());
        holder.durationView.setText(topic.getChapter());
        holder.attemptsView.setText(topic.getTotalAttempt());
        holder.scoreView.setText(topic.getTotalScore());
        // The serial number is the row position plus one, so the first card reads "1".
        holder.snoView.setText(String.valueOf(position + 1));

        // The click handler captures the Question bound at this moment, so a recycled card reports
        // whichever topic it was last bound to.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTopicSelected(topic);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Implemented by the hosting screen; it receives the full Question object of the tapped card
     * rather than its position.
     */
    public interface TopicClickListener {

        void onTopicSelected(Question topic);
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        TextView topicNameView, quizIdView, scoreView, snoView, durationView, attemptsView;
        CardView card;

        public TopicViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.ll_card);
            topicNameView = itemView.findViewById(R.id.tv_topicname);
            quizIdView = itemView.findViewById(R.id.tv_quizid);
            durationView = itemView.findViewById(R.id.tv_duration);
            attemptsView = itemView.findViewById(R.id.tv_attempts);
            scoreView = itemView.findViewById(R.id.tv_score);
            snoView = itemView.findViewById(R.id.tv_sno);
            // Loads the font from assets each time a holder is created and stores it in the
            // adapter-level field, so the last holder's load is the one kept.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Exo-Light.ttf");
        }
    }
}
