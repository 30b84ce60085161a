/*
 * Shows registration rows in a RecyclerView, each built at bind time from one JuryQuestion's JSON
 * options as a line of single-line text cells, with chosen columns given a fixed base width. The
 * adapter edits the caller's list directly, so adds and removes here change it too. For paging,
 * addLoadingItem appends an empty item and sets a flag that gives the last position the progress
 * layout, and removeLoadingItem drops that last item and clears the flag.
 */
package app.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.BaseViewHolder;
import app.follow.JuryQuestion;
import com.campus.life.app.R;
import com.campus.life.app.views.CustomTextView;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RegistrationListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    String column1Title="";
    String column2Title="";
    String column3Title="";
    String column4Title="";
    public List<JuryQuestion> items;
    RequestOptions options;
    int position = 0;
    List<JuryQuestion> rowItems = new ArrayList<JuryQuestion>();
    RecyclerView recyclerView = null;
    int loadedCount = 0;



    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    Context context;
    RegistrationListener listener;
    ArrayList<Integer>  highlightedColumns;
    int itemWidth;
    int gravity;


    public RegistrationListAdapter(Context context, List<JuryQuestion> items, RegistrationListener listener, ArrayList<Integer> highlightedColumns, String column1Title,String column2Title,String column3Title,String column4Title) {
        this.options = new RequestOptions().placeholder(R.drawable.placeholder_background);
       this.items = items;
        this.rowItems = items;
         this.context = context;
        this.listener = listener;
        this.highlightedColumns = highlightedColumns;
        this.column1Title = column1Title;
        this.column2Title = column2Title;
        this.column3Title = column3Title;
        this.column4Title = column4Title;
    }

    /**
     * indexOf matches by equals, so only the first equal item is removed, and an item not in the
     * list is ignored.
     */
    private void removeItem(JuryQuestion item){
        int position=items.indexOf(item);
        if(position > -1){
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Appends without notifying the RecyclerView, so the host must signal the change; while
     * loading is set the last item is drawn as the progress row, so the loading item has to be
     * removed first.
     */
    public void addItems(List<JuryQuestion> item){
        items.addAll(item);
    }
    private boolean loading=false;
    // Appends an empty item that is shown as the progress row
    public  void addLoadingItem (){
        loading=true;
        JuryQuestion juryQuestion=new JuryQuestion();
        addItem(juryQuestion);
    }

    public void clearItems(){
        // Each pass removes the item at position 0 and notifies its removal, ending when the list
        // is empty; a null list counts as 0, so nothing happens.
        while (getItemCount()>0){
            removeItem(getItem(0));
        }
    }

    JuryQuestion getItem(int position){
        return items.get(position);
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new RegistrationListAdapter.ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_layout, parent, false));
            case VIEW_TYPE_NORMAL:
                return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.registrationslist_adapter, parent, false));
            // getItemViewType returns only the two types above, so this branch is not reached from
            // this adapter.
            default:
                return null;
        }
    }

    public void removeLoadingItem(){
        loading=false;
        // Needs at least one item: on an empty list the index is -1 and getItem throws. The
        // placeholder from addLoadingItem is a new object, so the null check passes for it.
        int position=items.size()-1;
        JuryQuestion item=getItem(position);
        if(null !=item){
            items.remove(position);
            notifyItemRemoved(position);
        }

    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("modelArrayList", items.size() + "");
        // Only the last position becomes a progress row, and only while the flag is set; every
        // other position uses the row layout.
        if(loading && position == items.size() - 1)
            return VIEW_TYPE_LOADING;
        else
            return VIEW_TYPE_NORMAL;
    }

    public void addItem(JuryQuestion postItem){
        items.add(postItem);
        notifyItemInserted(items.size()-1);
    }


    public class RowViewHolder extends BaseViewHolder {




        LinearLayout rowLayout;
        LinearLayout cellContainer;
        RecyclerView cellList;

        public RowViewHolder(View inflate) {
            super(inflate);
            rowLayout = inflate.findViewById(R.id.ll_row);
            cellList = inflate.findViewById(R.id.recyclerview);
            cellContainer = inflate.findViewById(R.id.ll_layout);

        }


        /**
         * Nothing is released here; bind clears and rebuilds the cells itself.
         */
        @Override
        protected void unbind() {

        }


        @Override
        public void bind(int position) {
            super.bind(position);
            final JuryQuestion item=items.get(position);
            JSONArray viewOptions = item.getOptions();
            // Clears cells from an earlier binding, since a recycled holder would otherwise keep
            // the old row's cells beside the new ones.
            cellContainer.removeAllViews();
            for (int k = 0; k<viewOptions.length(); k++){
                LinearLayout ll_item = new LinearLayout(context.getApplicationContext());
                // Highlighted columns get a fixed base width; the first one is left-aligned
                if(highlightedColumns.contains(k) && k == 0) {
                    itemWidth = 100;
                    gravity = Gravity.LEFT;
                } else if(highlightedColumns.contains(k)){
                    itemWidth = 100;
                    gravity = Gravity.CENTER;
                } else{
                    itemWidth = 0;
                    gravity = Gravity.CENTER;
                }
                LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                llLayoutParams.weight = 1;
                llLayoutParams.gravity = gravity;

                ll_item.setLayoutParams(llLayoutParams);
                ll_item.setPadding(10,20,10,20);
                //To create Dynamic TextView
                LinearLayout.LayoutParams tv_layout = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView textView = new CustomTextView(context.getApplicationContext());
                textView.setLayoutParams(tv_layout);
                try {
                    textView.setText(viewOptions.getString(k));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                textView.setTextColor(context.getResources().getColor(R.color.textColor));
                textView.setTextSize(12);
                // Set TextView Ellipsize
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine();
                textView.setGravity(gravity);
                ll_item.addView(textView);
                cellContainer.addView(ll_item);
            }

        }

    }






    /**
     * Progress row that keeps a reference to the layout's progress view and adds no binding of its
     * own.
     */
    public class ProgressViewHolder extends BaseViewHolder {
        RelativeLayout progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = (RelativeLayout) v.findViewById(R.id.progressBar);
        }

        @Override
        protected void unbind() {

        }
    }
}
