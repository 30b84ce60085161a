/*
 * Binds ContactProfile items as request rows in a RecyclerView. Each item's country code picks one
 * of three row layouts, its phone field fills the visible name or title, and its zip field fills
 * the date. Every row's accept and delete buttons open a Yes/No dialog through AcceptClickListener
 * or DeleteClickListener. Only a Yes sends the item's id to the RequestActionListener given at
 * construction.
 */
package com.campus.life.app.sidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.activities.ContactProfile;

import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestViewHolder>
{

    /**
     * Used to inflate rows and by the click listeners to build their dialogs, so it must be a
     * context that can show a dialog.
     */
    Context context;
    List<ContactProfile> requests;
    RequestActionListener actionListener;
    int selectedPosition=-1;

    public RequestAdapter(Context context, List<ContactProfile> requests, RequestActionListener actionListener) {
        this.context = context;
        this.requests = requests;
        this.actionListener = actionListener;
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.requestdaplayout,parent,false);
        return new RequestViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Giving each position its own view type means a holder is only reused for the same position.
     * Layout visibilities set by an earlier bind therefore never carry over to a different row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {

        ContactProfile request = requests.get(position);

        // Country codes pick the layout. "2" shows layout1 with the name and date1. "1" and "0"
        // both show layout2, labelled "Accepted on" and "Denied on". "8" shows layout3 with the
        // title and date3. Any other code changes no visibility or text. A null country throws
        // here, and a null zip in a matched branch throws at trim.
        if (request.getCountry().equals("2"))
        {
         holder.layout1.setVisibility(View.VISIBLE);
            holder.nameText.setText(request.getPhone());
         holder.layout2.setVisibility(View.GONE);
         holder.layout3.setVisibility(View.GONE);
         holder.date1Text.setText(request.getZip().trim());
        }
        else if (request.getCountry().equals("1"))
        {
            holder.layout2.setVisibility(View.VISIBLE);
            holder.secondNameText.setText(request.getPhone());
            holder.accText.setText("Accepted on");
            holder.layout1.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            holder.dateText.setText(request.getZip().trim());
        }
        else if (request.getCountry().equals("0"))
        {
            holder.layout2.setVisibility(View.VISIBLE);
            holder.secondNameText.setText(request.getPhone());
            holder.accText.setText("Denied on");
            holder.layout3.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.dateText.setText(request.getZip().trim());
        }
        else if (request.getCountry().equals("8"))
        {

            holder.layout3.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.GONE);
            holder.titleText.setText(request.getPhone());
            holder.layout1.setVisibility(View.GONE);
            holder.date3Text.setText(request.getZip().trim());

        }
        // New listeners are made on every bind so they hold this position's item. Both buttons are
        // wired for every code, including the rows where they sit inside a hidden layout.
        holder.acceptButton.setOnClickListener(new AcceptClickListener(this, request));

        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, request));


    }



    /**
     * Receives the id of the tapped request, and only after the user has confirmed with Yes.
     */
    public interface RequestActionListener
    {
        void onAcceptRequest(String id);
        void onDeleteRequest(String id);
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameText,date1Text,secondNameText,accText,dateText,titleText,date3Text;
        Button acceptButton,deleteButton;
        LinearLayout layout1, layout2, layout3;

        public RequestViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            secondNameText = (TextView)itemView.findViewById(R.id.tv_name1);
            titleText = (TextView)itemView.findViewById(R.id.title);
            acceptButton = (Button)itemView.findViewById(R.id.bt1);
            deleteButton = (Button)itemView.findViewById(R.id.bt2);
            dateText = (TextView)itemView.findViewById(R.id.date);
            date1Text = (TextView)itemView.findViewById(R.id.date1);
            date3Text = (TextView)itemView.findViewById(R.id.date3);

            layout1 = (LinearLayout)itemView.findViewById(R.id.lay1);
            accText = (TextView)itemView.findViewById(R.id.tv_acc);
            layout2 = (LinearLayout)itemView.findViewById(R.id.lay2);
            layout3 = (LinearLayout)itemView.findViewById(R.id.lay3);
        }
    }
}
