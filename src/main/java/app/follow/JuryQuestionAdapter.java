/*
 * Shows each question as a card with five numbered choices, a rating from 1 to 5, and records a
 * tap by replacing the list entry at that position. onCreateViewHolder inflates the card; the
 * inner holder looks up its views once and applies a font from assets. onBindViewHolder paints the
 * stored answer and attaches one click listener per choice. Each listener calls saveAnswer and
 * then repaints the same holder directly, with no adapter notification, so the listener itself
 * keeps the list and the visible card in step. The list is public, so whoever holds the same
 * reference sees each recorded answer.
 */
package app.follow;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

/**
 * Adapter to display a list of JuryQuestion items in a RecyclerView.
 */
public class JuryQuestionAdapter extends RecyclerView.Adapter<JuryQuestionAdapter.JuryQuestionViewHolder> {

    /**
     * Used to inflate cards, to load the font in every new holder, and to fetch drawables and
     * colors on each bind and each tap.
     */
    Context context;
    /**
     * Public and changed in place by saveAnswer through List.set. It must be a list that supports
     * set, and any other holder of this reference sees answers as soon as they are recorded.
     */
    public List<JuryQuestion> items;
    String sectionName;

    public JuryQuestionAdapter(Context context, List<JuryQuestion> items, String sectionName) {
        this.items = items;
        this.context = context;
        this.sectionName = sectionName;
    }

    @Override
    public JuryQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card layout params from the
        // RecyclerView while leaving attachment to it.
        View view = LayoutInflater.from(context).inflate(R.layout.card_juryquestions, parent, false);
        return new JuryQuestionViewHolder(view);
    }

    /**
     * Replaces the entry rather than updating it. The new object carries only the number, text and
     * chosen value, so every other field of the old item (title, options, score and the rest)
     * reads as null or zero at that position afterwards. position must lie in 0..size-1 or
     * List.set throws. Nothing is notified here; the click listeners repaint the row themselves.
     */
    public void saveAnswer(String questionno, String question,
                           String optionValue, int position) {
        JuryQuestion juryQuestion = new JuryQuestion();
        juryQuestion.setQuestionNumber(questionno);
        juryQuestion.setQuestionText(question);
        juryQuestion.setAnswerValue(optionValue);
        items.set(position, juryQuestion);
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so any caller that adds or removes items must notify the
        // adapter before the RecyclerView lays out again.
        return items.size();
    }

    @Override
    public void onBindViewHolder(JuryQuestionViewHolder holder, int position) {
        // The listeners below capture this object and the bind-time position. After a tap the list
        // holds a new object, but the captured one still supplies the same number and text for
        // later taps until the row is rebound.
        final JuryQuestion juryQuestion = items.get(position);
        holder.questionNumberView.setText(juryQuestion.getQuestionNumber() + ".");
        holder.questionView.setText(juryQuestion.getQuestionText());
        // The layout's rating bar is always hidden and the numbered row always shown, so the five
        // tappable choices are the only input on the card.
        holder.ratingBar.setVisibility(View.GONE);
        holder.numberTypeLayout.setVisibility(View.VISIBLE);
        // value must be non-null because the comparisons below call equalsIgnoreCase on it. Digits
        // have no case, so these comparisons act like equals.
        String value = juryQuestion.getAnswerValue();
        // Binding first resets every choice, then highlights the stored one. Only
        // choices 2, 3 and 4 have a description to show.
        holder.oneText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
        holder.twoText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
        holder.threeText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
        holder.fourText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
        holder.fiveText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
        // Holders are recycled across positions, so without these resets a card reused for another
        // question would keep that question's green border or open description.
        holder.twoDescription.setVisibility(View.GONE);
        holder.threeDescription.setVisibility(View.GONE);
        holder.fourDescription.setVisibility(View.GONE);
        // All five labels go back to ash, and the bind path never sets black. The stored choice
        // therefore shows only its green border until it is tapped again, when its listener turns
        // the text black.
        holder.oneText.setTextColor(context.getResources().getColor(R.color.ash));
        holder.twoText.setTextColor(context.getResources().getColor(R.color.ash));
        holder.threeText.setTextColor(context.getResources().getColor(R.color.ash));
        holder.fourText.setTextColor(context.getResources().getColor(R.color.ash));
        holder.fiveText.setTextColor(context.getResources().getColor(R.color.ash));
        // Example: value "3" turns the third circle green and shows its description; "5" turns
        // only the fifth circle green; "" or "6" matches no branch and leaves all five white.
        if (value.equalsIgnoreCase("1")) {
            holder.oneText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
        } else if (value.equalsIgnoreCase("2")) {
            holder.twoText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
            holder.twoDescription.setVisibility(View.VISIBLE);

        } else if (value.equalsIgnoreCase("3")) {
            holder.threeText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
            holder.threeDescription.setVisibility(View.VISIBLE);
        } else if (value.equalsIgnoreCase("4")) {
            holder.fourText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
            holder.fourDescription.setVisibility(View.VISIBLE);
        } else if (value.equalsIgnoreCase("5")) {
            holder.fiveText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
        }
        // Every listener follows the same steps: record its digit through saveAnswer, give the
        // tapped choice a green border and black text, give the other four white borders and ash
        // text, and show only the tapped choice's description if it has one.
        holder.oneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the index from this bind, not the holder's current adapter position, so the
                // list must keep its order until the row is rebound or the answer lands at the old
                // index.
                saveAnswer(juryQuestion.getQuestionNumber(), juryQuestion.getQuestionText(), "1", position);
                holder.oneText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
                holder.twoText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.threeText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.fourText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.fiveText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.twoDescription.setVisibility(View.GONE);
                holder.threeDescription.setVisibility(View.GONE);
                holder.fourDescription.setVisibility(View.GONE);
                holder.oneText.setTextColor(context.getResources().getColor(R.color.black));
                holder.twoText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.threeText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.fourText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.fiveText.setTextColor(context.getResources().getColor(R.color.ash));

            }
        });
        holder.twoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as choice 1, but choice 2 also opens its own description and closes
                // the other two.
                saveAnswer(juryQuestion.getQuestionNumber(), juryQuestion.getQuestionText(), "2", position);
                holder.oneText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.twoText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
                holder.threeText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.fourText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.fiveText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.twoDescription.setVisibility(View.VISIBLE);
                holder.threeDescription.setVisibility(View.GONE);
                holder.fourDescription.setVisibility(View.GONE);
                holder.oneText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.twoText.setTextColor(context.getResources().getColor(R.color.black));
                holder.threeText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.fourText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.fiveText.setTextColor(context.getResources().getColor(R.color.ash));

            }
        });
        holder.threeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choice 3 records "3" and shows only the third description.
                saveAnswer(juryQuestion.getQuestionNumber(), juryQuestion.getQuestionText(), "3", position);
                holder.oneText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.twoText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.threeText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
                holder.fourText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.fiveText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.twoDescription.setVisibility(View.GONE);
                holder.threeDescription.setVisibility(View.VISIBLE);
                holder.fourDescription.setVisibility(View.GONE);
                holder.oneText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.twoText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.threeText.setTextColor(context.getResources().getColor(R.color.black));
                holder.fourText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.fiveText.setTextColor(context.getResources().getColor(R.color.ash));

            }
        });
        holder.fourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choice 4 records "4" and shows only the fourth description.
                saveAnswer(juryQuestion.getQuestionNumber(), juryQuestion.getQuestionText(), "4", position);
                holder.oneText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.twoText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.threeText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.fourText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
                holder.fiveText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.twoDescription.setVisibility(View.GONE);
                holder.threeDescription.setVisibility(View.GONE);
                holder.fourDescription.setVisibility(View.VISIBLE);
                holder.oneText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.twoText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.threeText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.fourText.setTextColor(context.getResources().getColor(R.color.black));
                holder.fiveText.setTextColor(context.getResources().getColor(R.color.ash));


            }
        });
        holder.fiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choice 5 closes all three descriptions, since it has none of its own to open.
                saveAnswer(juryQuestion.getQuestionNumber(), juryQuestion.getQuestionText(), "5", position);
                holder.oneText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.twoText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.threeText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.fourText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_white));
                holder.fiveText.setBackground(context.getResources().getDrawable(R.drawable.circle_border_green));
                holder.twoDescription.setVisibility(View.GONE);
                holder.threeDescription.setVisibility(View.GONE);
                holder.fourDescription.setVisibility(View.GONE);
                holder.oneText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.twoText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.threeText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.fourText.setTextColor(context.getResources().getColor(R.color.ash));
                holder.fiveText.setTextColor(context.getResources().getColor(R.color.black));

            }
        });
    }


    /**
     * ViewHolder for a single jury question item.
     */
    public class JuryQuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionNumberView;
        TextView questionView;
        TextView oneText;
        TextView twoText;
        TextView twoDescription;
        TextView threeText;
        TextView threeDescription;
        TextView fourText;
        TextView fourDescription;
        TextView fiveText;
        RatingBar ratingBar;
        LinearLayout numberTypeLayout;
        LinearLayout oneLayout;
        LinearLayout twoLayout;
        LinearLayout threeLayout;
        LinearLayout fourLayout;
        LinearLayout fiveLayout;
        /**
         * Loaded from the asset file separately for each holder created, not shared between
         * holders.
         */
        Typeface typeface;

        /**
         * As an inner class, the holder reads the adapter's context to load the font. Its views
         * are looked up once here and reused on every bind.
         */
        public JuryQuestionViewHolder(View itemView) {
            super(itemView);
            questionNumberView = itemView.findViewById(R.id.q_no);
            questionView = itemView.findViewById(R.id.question);
            ratingBar = itemView.findViewById(R.id.rating);
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AllerDisplay.ttf");
            numberTypeLayout = itemView.findViewById(R.id.ll_numbertype);
            oneLayout = itemView.findViewById(R.id.ll_one);
            twoLayout = itemView.findViewById(R.id.ll_two);
            threeLayout = itemView.findViewById(R.id.ll_three);
            fourLayout = itemView.findViewById(R.id.ll_four);
            fiveLayout = itemView.findViewById(R.id.ll_five);
            oneText = itemView.findViewById(R.id.tv_one);
            twoText = itemView.findViewById(R.id.tv_two);
            twoDescription = itemView.findViewById(R.id.tv_two_descrip);
            threeText = itemView.findViewById(R.id.tv_three);
            threeDescription = itemView.findViewById(R.id.tv_three_descrip);
            fourText = itemView.findViewById(R.id.tv_four);
            fourDescription = itemView.findViewById(R.id.tv_four_descrip);
            fiveText = itemView.findViewById(R.id.tv_five);
            // Only the five digit labels get this font; the number, question and description texts
            // keep the layout's typeface.
            oneText.setTypeface(typeface);
            twoText.setTypeface(typeface);
            threeText.setTypeface(typeface);
            fourText.setTypeface(typeface);
            fiveText.setTypeface(typeface);

        }
    }
}
