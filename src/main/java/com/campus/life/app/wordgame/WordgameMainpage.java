/*
 * Runs a six-row, five-column word guessing game inside one activity. onCreate reads stored ids,
 * binds the 30 grid cells and three on-screen keyboard rows, then fetchTargetWord loads the secret
 * word from the server. Each key press reaches onKeyClick, which fills or erases cells in the row
 * named by currentRow; on enter it posts the typed word to the server, then either scores a win or
 * calls colorGuessRow, which paints cells green, yellow or grey while markKeyState copies those
 * states onto the keyboard items. A win or a sixth miss sets currentRow to 0, which blocks all
 * further input, and calls showGameOver. showGameOver snapshots the grid into shareItems for
 * showShareDialog, which renders it to a bitmap, uploads it with the typed rows through
 * submitResult, and can save and share the image.
 */
package com.campus.life.app.wordgame;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;
import app.util.RequestManager;

import app.activityfeed.CardItem;
import app.activityfeed.WordGameAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.recordActivity.ActivityUploadRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Acts as the key listener for all three KeyboardAdapter rows and as the click handler for back,
 * play again, share and exit. All game state lives in the fields below, and the network and timer
 * callbacks change it.
 */
public class WordgameMainpage extends AppCompatActivity implements KeyboardAdapter.KeyListener, View.OnClickListener {

    /**
     * Result panel that the win and last-row-loss paths make visible; resetGame hides it again.
     */
    RelativeLayout extraLayout;
    ImageView backButton;
    /**
     * mainLayout is shown only when a word fetch succeeds and hidden when the server refuses one;
     * failedLayout is shown only after a miss on the sixth row.
     */
    LinearLayout mainLayout,failedLayout;
    /**
     * Keyboard rows; each uses a grid whose span equals its key count (10, 9 and 9), so every key
     * sits on one line.
     */
    RecyclerView recyclerRow1, recyclerRow2, recyclerRow3;
    /**
     * Every request replaces this field with a new dialog, and each callback dismisses whatever
     * dialog the field holds when the callback runs.
     */
    ProgressDialog progressDialog;
    /**
     * Set to the activity itself at the start of onCreate; requestStoragePermission relies on this
     * when it casts it to Activity.
     */
    Context context;
    TextView exitButton, resultView, messageView, playAgainButton, shareButton;
    /**
     * The order here fixes the keyboard layout: indices 0 to 9 form row 1, 10 to 18 form row 2,
     * and 19 to 27 form row 3 with enter first and erase last. The same strings are written into
     * cells as letters and compared by onKeyClick and markKeyState, so changing a label changes
     * what a cell shows.
     */
    String[] keyLabels = {
            "Q","W","E","R","T","Y","U","I","O","P",
            "A","S","D","F","G","H","J","K","L","enter",
            "Z","X","C","V","B","N","M","erase"
    };

    /**
     * Key items for each keyboard row. initRow*Keys empties and refills these same list objects,
     * and each item's score holds its colour state (0 none, 1 green, 2 yellow, 3 grey).
     */
    ArrayList<CardItem> keysRow1,keysRow2,keysRow3;
    /**
     * Built in onCreate around the lists above; any code that changes key items must call refresh
     * on the matching adapter before the change shows.
     */
    KeyboardAdapter adapterRow1,adapterRow2,adapterRow3;

    /**
     * Grid cells named by row then column, rows 1 to 6 and columns 1 to 5. The code addresses each
     * cell by name, so the per-row logic in onKeyClick and submitResult is written out once for
     * each row.
     */
    TextView cell11, cell12, cell13, cell14, cell15;
    TextView cell21, cell22, cell23, cell24, cell25;
    TextView cell31, cell32, cell33, cell34, cell35;
    TextView cell41, cell42, cell43, cell44, cell45;
    TextView cell51, cell52, cell53, cell54, cell55;
    TextView cell61, cell62, cell63, cell64, cell65;

    /**
     * One char per position of targetWord, filled by fetchTargetWord; colorGuessRow compares
     * against it ignoring case, and it stays null until the first fetch succeeds.
     */
    char[] targetChars;
    /**
     * currentRow is the row that takes input (1 to 6), and 0 means the game is over, so every
     * branch of onKeyClick skips. attempts is the row where the game ended, result is 1 for a win
     * and 0 for a loss, and points is maxPoints minus the rows used before the winning one, so a
     * win on row 3 gives 10 - 2 = 8 and a loss gives 0.
     */
    int currentRow=1,result=0,attempts=1,points=0,maxPoints=10;
    boolean inputEnabled = true;

    /**
     * The three ids and the category come from shared preferences in onCreate and go out with the
     * fetch and the upload; wordId and targetWord come from the fetch response.
     */
    String eventId,riderId,departmentId,category,wordId,targetWord;
    /**
     * Thirty items, one per cell in row-major order, each holding that cell's background drawable.
     * The share dialog's five-column grid shows them as a replica of the board, and it is rebuilt
     * before every dialog.
     */
    ArrayList<CardItem> shareItems=new ArrayList<>();
    /**
     * Undoes the red marking of a row the server refused: after 1.5 seconds every given cell goes
     * back to a white background. Text and currentRow are left alone, so the player can erase
     * letters and press enter again on the same row.
     */
    private void resetRowBackgroundsDelayed(TextView[] cells) {
        inputEnabled = true;
        // The tick interval is longer than the first 1000 ms, so onTick does no work and only
        // onFinish acts.
        new CountDownTimer(1500, 1000) { // 1.5 second delay
            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                for (int i = 0; i < cells.length; i++) {
                    cells[i].setBackgroundResource(R.drawable.word_back_white);
                }
            }
        }.start();
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap the size of its last measure. The view must
     * already be measured, because Bitmap.createBitmap throws IllegalArgumentException for a zero
     * width or height; showShareDialog waits before calling this for that reason.
     */
    public static Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(
                v.getMeasuredWidth(),
                v.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);

        // The background is painted first, or the canvas is filled white, so areas the view leaves
        // clear come out white in the PNG instead of transparent.
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        // Draws the view and all its children at the view's own origin, on top of the background
        // painted above.
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Decides whether a share may proceed. From API 33 it grants without checking; below that,
     * read access must be granted, and write access is required only below API 30. For example,
     * API 29 needs both grants and API 31 needs only read.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        int readPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return readPermission == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || writePermission == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Hands a saved PNG to a share chooser with ACTION_SEND. From API 24 the file is wrapped in a
     * content URI through FileProvider, which throws IllegalArgumentException unless a provider
     * with the given authority that covers this file's directory is declared; older versions pass
     * a plain file URI.
     */
    private void shareImageFile(File imageFile) {

        Uri contentUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            contentUri = FileProvider.getUriForFile(context, "com.campus.life.app.provider", imageFile);
        }else{
            contentUri = Uri.fromFile(imageFile);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The read grant lets the app the user picks open the content URI without its own storage
        // access.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("image/png");

        // The chooser makes the system ask which app receives the image, even when one default is
        // set.
        context.startActivity(Intent.createChooser(shareIntent,"Choose an app"));
    }
    /**
     * Asks for read and write storage access with request code 10. The answer arrives later
     * through the activity's permission result callback, so the share tap that triggered this does
     * not share; the user must tap share again once access is granted.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

        }

        ActivityCompat.requestPermissions((Activity) context,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                10);
    }

    /**
     * Sends the toolbar's up arrow through normal back handling; returning true marks the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Encodes the bitmap into an in-memory PNG for upload. PNG is lossless, so Bitmap.compress
     * ignores the quality of 80 here.
     */
    public byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);

        return stream.toByteArray();
    }


    /**
     * Looks up the key whose label exactly equals the given letter (case-sensitive) in each row
     * and sets its score, unless that key is already 1. Green therefore sticks, but 2 and 3 can
     * replace each other, so the last call for a letter decides its colour. It never refreshes the
     * adapters, so callers must refresh them afterwards.
     */
    public void markKeyState(String key, int state) {
        // state: 1 = green, 2 = yellow, 3 = grey; a green key keeps its state
        // Update keysRow1
        for (int i = 0; i < keysRow1.size(); i++) {
            // Cells hold the same upper-case labels the keys carry, so exact equals finds the key;
            // the enter and erase labels can never match a cell letter.
            if (keysRow1.get(i).getType().equals(key)) {
                if(keysRow1.get(i).getScore()!=1){
                    keysRow1.get(i).setScore(state);
                }
                // Each label occurs once in keyLabels, so the search stops at the first hit.
                break;
            }
        }

        // Update keysRow2
        for (int i = 0; i < keysRow2.size(); i++) {
            if (keysRow2.get(i).getType().equals(key)) {
                if(keysRow2.get(i).getScore()!=1){
                    keysRow2.get(i).setScore(state);
                }
                break;
            }
        }

        // Update keysRow3
        for (int i = 0; i < keysRow3.size(); i++) {
            if (keysRow3.get(i).getType().equals(key)) {
                if(keysRow3.get(i).getScore()!=1){
                    keysRow3.get(i).setScore(state);
                }
                break;
            }
        }
    }

    /**
     * Marks every letter of the winning row green on the keyboard, then refreshes all three rows
     * so the colours appear.
     */
    public void markGuessedKeys(TextView[] cells) {
        for (int i=0;i<cells.length;i++){
            markKeyState(cells[i].getText().toString().trim(),1);
        }
        adapterRow1.refresh();
        adapterRow2.refresh();
        adapterRow3.refresh();
    }


    /**
     * Colours one submitted row. For each cell it scans the target positions from left to right,
     * and the cell keeps whichever colour was written last before a break or the end of the scan.
     * Trace with target APPLE and guess PAPER: P at 0 turns yellow because P is in the word; A at
     * 1 matches position 0, and A occurs once, so it turns yellow; P at 2 passes grey at 0, yellow
     * at 1 (P occurs twice, so the scan continues), then green at 2; E at 3 turns yellow; R at 4
     * turns grey.
     */
    public void colorGuessRow(TextView[] cells) {
        for (int i = 0; i < cells.length; i++)
        {
            // The order of positions matters: earlier positions can paint a cell yellow or grey
            // before its own position is reached, and that position may repaint it.
            for (int tIndex = 0; tIndex < targetChars.length; tIndex++)
            {
                // At the cell's own position the outcome is final unless the letter is absent from
                // the word.
                if (i == tIndex)
                {
                    // ================= EXACT POSITION MATCH =================
                    if (cells[i].getText().toString().equalsIgnoreCase(String.valueOf(targetChars[tIndex])))
                    {
                        // GREEN
                        cells[i].setBackgroundResource(R.drawable.word_back_green);
                        cells[i].setTextColor(getResources().getColor(R.color.white));
                        markKeyState(cells[i].getText().toString().trim(),1);
                        // Stopping here keeps later positions from repainting a correct cell.
                        break; // correct letter in correct position
                    }
                    else
                    {
                        // ================= CHECK IF LETTER EXISTS SOMEWHERE =================
                        int letterCount = 0;

                        for (int t = 0; t < targetChars.length; t++)
                        {
                            if (cells[i].getText().toString().equalsIgnoreCase(String.valueOf(targetChars[t])))
                            {
                                letterCount++;
                            }
                        }

                        // Only presence matters here, not how many times the letter occurs, so a
                        // repeated guess letter can turn yellow more often than the word contains
                        // it.
                        if (letterCount > 0)
                        {
                            // YELLOW (exists but wrong position)
                            cells[i].setBackgroundResource(R.drawable.word_back_yellow);
                            cells[i].setTextColor(getResources().getColor(R.color.white));
                            markKeyState(cells[i].getText().toString().trim(),2);
                            // Breaking here keeps the later, non-matching positions from turning
                            // the cell grey.
                            break;
                        }
                        else
                        {
                            // GREY (not in word)
                            cells[i].setBackgroundResource(R.drawable.word_back_grey);
                            cells[i].setTextColor(getResources().getColor(R.color.white));
                            // No break follows, but letterCount was zero, so no later position can
                            // match either; the cell ends grey, and the key gets state 3 once more
                            // for each remaining position.
                            markKeyState(cells[i].getText().toString().trim(),3);
                        }
                    }
                }
                else
                {
                    // ================= WRONG POSITION MATCH =================
                    if (cells[i].getText().toString().equalsIgnoreCase(String.valueOf(targetChars[tIndex])))
                    {
                        cells[i].setBackgroundResource(R.drawable.word_back_yellow);
                        cells[i].setTextColor(getResources().getColor(R.color.white));
                        markKeyState(cells[i].getText().toString().trim(),2);

                        // Check if duplicate letter exists elsewhere
                        int duplicateCount = 0;

                        // Counts how often the matched letter occurs in the target, including the
                        // position just matched.
                        for (int t = 0; t < targetChars.length; t++)
                        {
                            if (String.valueOf(targetChars[tIndex])
                                    .equalsIgnoreCase(String.valueOf(targetChars[t])))
                            {
                                duplicateCount++;
                            }
                        }

                        // If duplicate exists elsewhere, continue
                        if (duplicateCount >= 2)
                        {
                            continue;
                        }
                        else
                        {
                            // A letter that occurs once in the word and sits elsewhere stays
                            // yellow.
                            break;
                        }
                    }
                    else
                    {
                        // GREY
                        cells[i].setBackgroundResource(R.drawable.word_back_grey);
                        cells[i].setTextColor(getResources().getColor(R.color.white));
                        markKeyState(cells[i].getText().toString().trim(),3);

                    }
                }
            }
        }
    }

    /**
     * Starts a new round: rebuilds all keys with score 0, blanks the 30 cells to white with black
     * text, hides the result panel and asks for a new word. targetWord keeps its old value until
     * that response arrives.
     */
    public void resetGame() {
        initRow1Keys();
        initRow2Keys();
        initRow3Keys();
        TextView[] allCells = {
                cell11, cell12, cell13, cell14, cell15,
                cell21, cell22, cell23, cell24, cell25,
                cell31, cell32, cell33, cell34, cell35,
                cell41, cell42, cell43, cell44, cell45,
                cell51, cell52, cell53, cell54, cell55,
                cell61, cell62, cell63, cell64, cell65
        };

        // All 30 cells are reset, including rows the last game never reached, because the share
        // snapshot reads every cell's background.
        for (int i = 0; i < allCells.length; i++) {
            allCells[i].setText("");
            allCells[i].setBackgroundResource(R.drawable.word_back_white);
            allCells[i].setTextColor(getResources().getColor(R.color.black));
        }
        extraLayout.setVisibility(View.GONE);
        messageView.setText("");
        fetchTargetWord();
        currentRow = 1;
        // attempts starts at 0 here; each win or loss path sets it to the final row before
        // showGameOver. result is left as is, because each of those paths sets it too before
        // submitResult reads it.
        attempts = 0;
        points = 0;
        // The first cell of row 1 takes focus, which matches currentRow set to 1 above.
        cell11.requestFocus();
    }
    /**
     * Loads the word to guess. It posts the event, department, rider, game category and
     * organization name; when resultStatus equals "true" (any case) it shows the board and stores
     * the word, its id and its characters, otherwise it hides the board. Offline, only the
     * no-internet notice is shown and nothing is sent.
     */
    public void fetchTargetWord() {
        if (NetworkUtil.isConnected(this.context)) {
            progressDialog = ProgressDialogHelper.create(this.context);
            progressDialog.show();

            StringRequest request = new StringRequest(Request.Method.POST, Config.N3,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                JSONObject obj=new JSONObject(response);
                                String status=obj.getString("resultStatus");
                                if (status.equalsIgnoreCase("true")){
                                    mainLayout.setVisibility(View.VISIBLE);
                                    targetWord=obj.getString("word");
                                    wordId=obj.getString("wordID");
                                    // The grid has five columns, so only a five-letter word can
                                    // ever equal a typed row.
                                    targetChars = new char[targetWord.length()];
                                    Log.d("dummydata",targetWord);
                                    // Copies each char of the word into its own position of
                                    // targetChars.
                                    for (int i=0;i<targetWord.length();i++){
                                        targetChars[i] = targetWord.charAt(i);
                                    }

                                }else {
                                    mainLayout.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request only closes the dialog, and the board keeps
                            // whatever visibility it had.
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID",eventId);
                    params.put("departmentID",departmentId);
                    params.put("riderID",riderId);
                    params.put("game",category);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    Log.e("wridlparams", "" + params);
                    return params;
                }
            };
            // Volley's DefaultRetryPolicy allows no retry after the first attempt when the retry
            // count is below one, so a failure here is final.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(context).addToRequestQueue(request);
        }
        else {
            NetworkUtil.showNoInternet(this.context);
        }
    }
    /**
     * Encodes the bitmap as PNG at quality 100, writes it into the app's external Pictures
     * directory under the given name and then shares it. An existing file with that name is
     * truncated and replaced, and any exception is logged with the share skipped.
     */
    public void saveAndShareImage(Bitmap finalBitmap,String filename){

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File myDir=new File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).getAbsolutePath());
        File file = new File (myDir, filename);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes.toByteArray());
            fos.close();
            shareImageFile(file);
        }
        catch (Exception  e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the first keyboard row in place from labels 0 to 9, each as a text key with score 0
     * (no colour), then refreshes its adapter.
     */
    public void initRow1Keys() {
        keysRow1.clear();

        for (int i = 0; i < 10; i++) {   // row1 = first 10 keys
            CardItem item = new CardItem();
            item.setCode("text");
            item.setType(keyLabels[i]);
            item.setPoints(0);
            item.setScore(0);

            keysRow1.add(item);
        }

        adapterRow1.refresh();
    }
    /**
     * Rebuilds the second row in place from labels 10 to 18, the nine keys A to L.
     */
    public void initRow2Keys() {
        keysRow2.clear();

        for (int i = 10; i < 19; i++) {   // row2 = next 9 keys
            CardItem item = new CardItem();
            item.setCode("text");
            item.setType(keyLabels[i]);
            item.setPoints(0);
            item.setScore(0);

            keysRow2.add(item);
        }

        adapterRow2.refresh();
    }
    /**
     * Rebuilds the third row in place from labels 19 to 27. Enter and erase become image keys
     * whose points field carries a drawable resource id instead of a score; the seven letters are
     * text keys with points 0. Every key except enter also records its label index as rank.
     */
    public void initRow3Keys() {

        keysRow3.clear();

        // Bounded by keyLabels.length, so this row takes whatever labels follow index 18.
        for (int i = 19; i < keyLabels.length; i++) {   // row3 = last 9 keys

            CardItem item;

            if(keyLabels[i].equalsIgnoreCase("enter")){

                item = new CardItem();
                item.setCode("image");
                item.setType(keyLabels[i]);
                item.setPoints(R.drawable.enter);
                item.setScore(0);

            }
            else {
                if(keyLabels[i].equalsIgnoreCase("erase")){

                    item = new CardItem();
                    item.setCode("image");
                    item.setType(keyLabels[i]);
                    item.setPoints(R.drawable.backspace);

                }
                else{

                    item = new CardItem();
                    item.setCode("text");
                    item.setType(keyLabels[i]);
                    item.setPoints(0);
                }

                item.setScore(0);
                item.setRank(i);
            }

            keysRow3.add(item);
            // The refresh sits inside the loop, so the adapter is notified once for each of the
            // nine keys added.
            adapterRow3.refresh();
        }
    }
    /**
     * Shows the board replica in a dialog. flag 0 comes from the share button and only offers
     * sharing; 1 (win) and 2 (loss) also upload the rendered grid after a delay, and 2 shows the
     * failed-word row with the answer. The dialog cannot be cancelled, so only the close icon
     * dismisses it.
     */
    public void showShareDialog(int flag){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater= LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_wridl_share, null);
        builder.setView(dialogView);
        final android.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // The transparent window lets the inflated layout's own background shape show instead of
        // the default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView share=dialogView.findViewById(R.id.tv_share);
        LinearLayout recylegrid=dialogView.findViewById(R.id.rl_grid);
        ImageView close=dialogView.findViewById(R.id.iv_close);
        TextView tvMsg=dialogView.findViewById(R.id.tv_msg);
        LinearLayout llFailed=dialogView.findViewById(R.id.ll_failed);
        TextView tvResult=dialogView.findViewById(R.id.tv_result);
        if (flag==2){
            tvMsg.setVisibility(View.GONE);
            llFailed.setVisibility(View.VISIBLE);
            tvResult.setText(targetWord);
        }
        RecyclerView recyclerView=dialogView.findViewById(R.id.recyclerview);
        // Five columns give the same shape as the board, so the 30 shareItems form six rows of
        // five.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        WordGameAdapter activityHomeAdapter = new WordGameAdapter(context, shareItems);
        recyclerView.setAdapter(activityHomeAdapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The timestamp is taken once, when the dialog opens, so the file is named
        // share_<yyyyMMdd>T<HHmmss>.png and repeated share taps in the same dialog overwrite the
        // same file.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        String format = s.format(new Date());
        // The one-second delay gives the dialog time to lay out the grid, so captureView gets a
        // measured size. The upload runs even if the dialog is closed within that second.
        if (flag==1||flag==2){
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            Bitmap renderedBitmap = captureView(recylegrid);
                            submitResult(renderedBitmap);
                        }
                    },
                    1000);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage access this tap only asks for it; the capture and share happen
                // on a later tap.
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                }
                else {
                    Bitmap renderedBitmap = captureView(recylegrid);
                    String filename = "share_" + format + ".png";
                    if (renderedBitmap != null)
                        saveAndShareImage(renderedBitmap, filename);
                }
            }
        });

    }
    /**
     * Uploads the finished game. Each row string joins its five cells, so a row typed as A, P, P,
     * L, E becomes "APPLE" and a row never reached becomes "". The event id is sent as
     * challengeID, and attempts, result and points are read here, so the win or loss path must set
     * them first, which happens before showGameOver.
     */
    public void submitResult(Bitmap bitmap){
        String row1=cell11.getText().toString()+cell12.getText().toString().trim()+cell13.getText().toString().trim()+cell14.getText().toString().trim()+cell15.getText().toString().trim();
        String row2=cell21.getText().toString()+cell22.getText().toString().trim()+cell23.getText().toString().trim()+cell24.getText().toString().trim()+cell25.getText().toString().trim();
        String row3=cell31.getText().toString()+cell32.getText().toString().trim()+cell33.getText().toString().trim()+cell34.getText().toString().trim()+cell35.getText().toString().trim();
        String row4=cell41.getText().toString()+cell42.getText().toString().trim()+cell43.getText().toString().trim()+cell44.getText().toString().trim()+cell45.getText().toString().trim();
        String row5=cell51.getText().toString()+cell52.getText().toString().trim()+cell53.getText().toString().trim()+cell54.getText().toString().trim()+cell55.getText().toString().trim();
        String row6=cell61.getText().toString()+cell62.getText().toString().trim()+cell63.getText().toString().trim()+cell64.getText().toString().trim()+cell65.getText().toString().trim();
        if (NetworkUtil.isConnected(this.context)) {
            progressDialog = ProgressDialogHelper.create(this.context);
            progressDialog.show();

            // ActivityUploadRequest takes the form fields from getParams and file parts from
            // getByteData. The response is only logged; a failed upload closes the dialog and is
            // not reported to the player.
            ActivityUploadRequest request = new ActivityUploadRequest(Request.Method.POST, Config.O3,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("wridlrespo",""+response);
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID",riderId);
                    params.put("challengeID",eventId);
                    params.put("departmentID",departmentId);
                    params.put("wordID",wordId);
                    params.put("word",targetWord);
                    params.put("row1",row1);
                    params.put("row2",row2);
                    params.put("row3",row3);
                    params.put("row4",row4);
                    params.put("row5",row5);
                    params.put("row6",row6);
                    params.put("attempts",String.valueOf(attempts));
                    params.put("result",String.valueOf(result));
                    params.put("point",String.valueOf(points));
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.d("wridlsendparams",""+params);
                    return params;
                }
                @Override
                protected Map<String, ArrayList<FileAttachment>> getByteData() {
                    Map<String, ArrayList<FileAttachment>> paramsFileList = new HashMap<>();
                    ArrayList<FileAttachment> attachmentList=new ArrayList<>();
                    if (bitmap != null) {
                        long timeInMillis = System.currentTimeMillis();
                        byte[] bytes=bitmapToPngBytes(bitmap);
                        attachmentList.add(new FileAttachment(timeInMillis + ".png", bytes));
                    }
                    paramsFileList.put("gameImage", attachmentList);
                    Log.d("imagelength",attachmentList.size()+","+paramsFileList.size());
                    return paramsFileList;
                }


            };
            // As with the word fetch, a retry count below one means a failed upload is not
            // retried.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(context).addToRequestQueue(request);

        }
        else {
            NetworkUtil.showNoInternet(this.context);
        }
    }
    /**
     * Copies every cell's current background into shareItems, then opens the dialog with flag 1
     * for "win" and flag 2 for any other message. It must run after the final row's colours are
     * set, since the snapshot is taken here and never updated.
     */
    public void showGameOver(String message) {
        shareItems.clear();

        TextView[] allCells = {
                cell11, cell12, cell13, cell14, cell15,
                cell21, cell22, cell23, cell24, cell25,
                cell31, cell32, cell33, cell34, cell35,
                cell41, cell42, cell43, cell44, cell45,
                cell51, cell52, cell53, cell54, cell55,
                cell61, cell62, cell63, cell64, cell65
        };
        for (int i = 0; i < allCells.length; i++)
        {
            CardItem item = new CardItem();
            item.setBackground(allCells[i].getBackground());
            shareItems.add(item);
        }

        if (message.equalsIgnoreCase("win")) {

           showShareDialog(1);

        } else {

            showShareDialog(2);
        }
    }


    /**
     * Handles all on-screen keys for the row in currentRow: enter submits it, erase clears its
     * last filled cell, and any other label fills its first empty cell. With currentRow 0 none of
     * the row branches match, so input is ignored after a game ends.
     */
    @Override
    public void onKeyClick(CardItem key) {
        LogUtil.debug("modeltext",key.getType());
        // Enter is ignored unless all five cells of the current row hold a letter after trimming.
        if(key.getType().equalsIgnoreCase("enter")) {
            if (currentRow == 1) {
                if (!cell11.getText().toString().trim().isEmpty() && !cell12.getText().toString().trim().isEmpty() &&
                        !cell13.getText().toString().trim().isEmpty() && !cell14.getText().toString().trim().isEmpty() && !cell15.getText().toString().trim().isEmpty()) {
                    TextView[] cells1 = new TextView[]{cell11, cell12, cell13, cell14, cell15};
                    // Joins the five cells into the guess, so C, R, A, N, E gives "CRANE", which
                    // is later compared to targetWord ignoring case.
                    String etval = cell11.getText().toString() + cell12.getText().toString().trim() + cell13.getText().toString().trim() + cell14.getText().toString().trim() + cell15.getText().toString().trim();

                    if (NetworkUtil.isConnected(this.context)) {
                        progressDialog = ProgressDialogHelper.create(this.context);
                        progressDialog.show();

                        // Sends the guess to the server before scoring it. resultStatus "true"
                        // means the guess is accepted and scored; anything else rejects the row,
                        // shows the server's message and leaves currentRow unchanged.
                        StringRequest request = new StringRequest(Request.Method.POST, Config.P3,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String status = obj.getString("resultStatus");
                                            if (status.equalsIgnoreCase("true")) {
                                                // A win on the first row.
                                                if (etval.equalsIgnoreCase(targetWord)) {

                                                    // attempts records the row of the win, here 1.
                                                    attempts=currentRow;
                                                    for (int i=0;i<cells1.length;i++){
                                                        cells1[i].setBackgroundResource(R.drawable.word_back_green);
                                                        cells1[i].setTextColor(getResources().getColor(R.color.white));
                                                    }
                                                    markGuessedKeys(cells1);
                                                    // Setting currentRow to 0 before the dialog opens
                                                    // stops the keyboard from editing the board behind
                                                    // it.
                                                    currentRow = 0;
                                                    messageView.setVisibility(View.VISIBLE);
                                                    messageView.setText(getResources().getString(R.string.word_congratulation));
                                                    extraLayout.setVisibility(View.VISIBLE);
                                                    failedLayout.setVisibility(View.GONE);
                                                    result=1;
                                                    // A first-row win earns the full maxPoints, 10.
                                                    points=maxPoints;
                                                    showGameOver("win");
                                                } else {
                                                    // A miss colours the row, and the refresh calls show
                                                    // the key colours that colorGuessRow set without
                                                    // refreshing.
                                                    colorGuessRow(cells1);
                                                    adapterRow1.refresh();
                                                    adapterRow2.refresh();
                                                    adapterRow3.refresh();
                                                    cell21.requestFocus();
                                                    // The next enter press is checked against row 2.
                                                    currentRow = 2;
                                                }

                                            } else {

                                                // A rejected row flashes red;
                                                // resetRowBackgroundsDelayed turns it white again
                                                // after 1.5 seconds while the letters stay.
                                                for (int i=0;i<cells1.length;i++){
                                                    cells1[i].setBackgroundResource(R.drawable.word_back_red);
                                                }
                                                Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                              resetRowBackgroundsDelayed(cells1);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // On a network error the row stays filled and current, so
                                        // pressing enter again resends it.
                                        progressDialog.dismiss();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("word", etval);
                                params.put("whichapp",getResources().getString(R.string.organization));

                                Log.e("chkparams", "" + params);
                                return params;
                            }
                        };
                        RequestManager.getInstance(context).addToRequestQueue(request);
                    }
                    else {
                        // Offline, the row is neither sent nor changed; only a toast appears.
                        Toast.makeText(context, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (currentRow == 2) {
                // Same flow as row 1, applied to the second row's cells.
                if (!cell21.getText().toString().trim().isEmpty() && !cell22.getText().toString().trim().isEmpty() &&
                        !cell23.getText().toString().trim().isEmpty() && !cell24.getText().toString().trim().isEmpty() && !cell25.getText().toString().trim().isEmpty()) {
                    TextView[] cells2 = new TextView[]{cell21, cell22, cell23, cell24, cell25};
                    String etval = cell21.getText().toString() + cell22.getText().toString().trim() + cell23.getText().toString().trim() + cell24.getText().toString().trim() + cell25.getText().toString().trim();

                    if (NetworkUtil.isConnected(this.context)) {
                        progressDialog = ProgressDialogHelper.create(this.context);
                        progressDialog.show();
                        StringRequest request = new StringRequest(Request.Method.POST, Config.P3,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String status = obj.getString("resultStatus");
                                            if (status.equalsIgnoreCase("true")) {
                                                if (etval.equalsIgnoreCase(targetWord)) {
                                                    attempts=currentRow;
                                                    for (int i=0;i<cells2.length;i++){
                                                        cells2[i].setBackgroundResource(R.drawable.word_back_green);
                                                        cells2[i].setTextColor(getResources().getColor(R.color.white));
                                                    }
                                                    markGuessedKeys(cells2);
                                                    currentRow = 0;
                                                    messageView.setVisibility(View.VISIBLE);
                                                    messageView.setText(getResources().getString(R.string.word_congratulation));
                                                    extraLayout.setVisibility(View.VISIBLE);
                                                    failedLayout.setVisibility(View.GONE);
                                                    result=1;
                                                    // A second-row win earns maxPoints - 1, which is 9.
                                                    points=maxPoints-1;
                                                    showGameOver("win");
                                                } else {
                                                    colorGuessRow(cells2);
                                                    adapterRow1.refresh();
                                                    adapterRow2.refresh();
                                                    adapterRow3.refresh();
                                                    cell31.requestFocus();
                                                    // The next enter press is checked against row 3.
                                                    currentRow = 3;
                                                }

                                            } else {
                                                for (int i=0;i<cells2.length;i++){
                                                    cells2[i].setBackgroundResource(R.drawable.word_back_red);
                                                }
                                                Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                                // The rejected second row stays current for editing.
                                                resetRowBackgroundsDelayed(cells2);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("word", etval);
                                params.put("whichapp",getResources().getString(R.string.organization));
                                Log.e("chkparams", "" + params);
                                return params;
                            }
                        };
                        RequestManager.getInstance(context).addToRequestQueue(request);
                    }
                    else {
                        Toast.makeText(context, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (currentRow == 3) {
                // Same flow, applied to the third row's cells.
                if (!cell31.getText().toString().trim().isEmpty() && !cell32.getText().toString().trim().isEmpty() &&
                        !cell33.getText().toString().trim().isEmpty() && !cell34.getText().toString().trim().isEmpty() && !cell35.getText().toString().trim().isEmpty()) {
                    TextView[] cells3 = new TextView[]{cell31, cell32, cell33, cell34, cell35};
                    String etval = cell31.getText().toString() + cell32.getText().toString().trim() + cell33.getText().toString().trim() + cell34.getText().toString().trim() + cell35.getText().toString().trim();

                    if (NetworkUtil.isConnected(this.context)) {
                        progressDialog = ProgressDialogHelper.create(this.context);
                        progressDialog.show();
                        StringRequest request = new StringRequest(Request.Method.POST, Config.P3,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String status = obj.getString("resultStatus");
                                            if (status.equalsIgnoreCase("true")) {
                                                if (etval.equalsIgnoreCase(targetWord)) {
                                                    attempts=currentRow;
                                                    for (int i=0;i<cells3.length;i++){
                                                        cells3[i].setBackgroundResource(R.drawable.word_back_green);
                                                        cells3[i].setTextColor(getResources().getColor(R.color.white));
                                                    }
                                                    markGuessedKeys(cells3);
                                                    currentRow = 0;
                                                    messageView.setVisibility(View.VISIBLE);
                                                    messageView.setText(getResources().getString(R.string.word_congratulation));
                                                    extraLayout.setVisibility(View.VISIBLE);
                                                    failedLayout.setVisibility(View.GONE);
                                                    result=1;
                                                    // A third-row win earns 10 - 2 = 8.
                                                    points=maxPoints-2;
                                                    showGameOver("win");
                                                } else {
                                                    colorGuessRow(cells3);
                                                    adapterRow1.refresh();
                                                    adapterRow2.refresh();
                                                    adapterRow3.refresh();
                                                    cell41.requestFocus();
                                                    // The next enter press is checked against row 4.
                                                    currentRow = 4;
                                                }

                                            } else {

                                                for (int i=0;i<cells3.length;i++){
                                                    cells3[i].setBackgroundResource(R.drawable.word_back_red);
                                                }
                                                Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                                resetRowBackgroundsDelayed(cells3);

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("word", etval);
                                params.put("whichapp",getResources().getString(R.string.organization));
                                Log.e("chkparams", "" + params);
                                return params;
                            }
                        };
                        RequestManager.getInstance(context).addToRequestQueue(request);
                    }
                    else {
                        Toast.makeText(context, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (currentRow == 4) {
                // Same flow, applied to the fourth row's cells.
                if (!cell41.getText().toString().trim().isEmpty() && !cell42.getText().toString().trim().isEmpty() &&
                        !cell43.getText().toString().trim().isEmpty() && !cell44.getText().toString().trim().isEmpty() && !cell45.getText().toString().trim().isEmpty()) {
                    TextView[] cells4 = new TextView[]{cell41, cell42, cell43, cell44, cell45};
                    String etval = cell41.getText().toString() + cell42.getText().toString().trim() + cell43.getText().toString().trim() + cell44.getText().toString().trim() + cell45.getText().toString().trim();

                    if (NetworkUtil.isConnected(this.context)) {
                        progressDialog = ProgressDialogHelper.create(this.context);
                        progressDialog.show();
                        StringRequest request = new StringRequest(Request.Method.POST, Config.P3,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String status = obj.getString("resultStatus");
                                            if (status.equalsIgnoreCase("true")) {
                                                if (etval.equalsIgnoreCase(targetWord)) {
                                                    attempts=currentRow;
                                                    for (int i=0;i<cells4.length;i++){
                                                        cells4[i].setBackgroundResource(R.drawable.word_back_green);
                                                        cells4[i].setTextColor(getResources().getColor(R.color.white));
                                                    }
                                                    markGuessedKeys(cells4);
                                                    currentRow = 0;
                                                    messageView.setVisibility(View.VISIBLE);
                                                    messageView.setText(getResources().getString(R.string.word_congratulation));
                                                    extraLayout.setVisibility(View.VISIBLE);
                                                    failedLayout.setVisibility(View.GONE);
                                                    result=1;
                                                    // A fourth-row win earns 10 - 3 = 7.
                                                    points=maxPoints-3;
                                                    showGameOver("win");
                                                } else {
                                                    colorGuessRow(cells4);
                                                    adapterRow1.refresh();
                                                    adapterRow2.refresh();
                                                    adapterRow3.refresh();
                                                    cell51.requestFocus();
                                                    // The next enter press is checked against row 5.
                                                    currentRow = 5;
                                                }

                                            } else {

                                                for (int i=0;i<cells4.length;i++){
                                                    cells4[i].setBackgroundResource(R.drawable.word_back_red);
                                                }
                                                Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                                resetRowBackgroundsDelayed(cells4);

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("word", etval);
                                params.put("whichapp",getResources().getString(R.string.organization));
                                Log.e("chkparams", "" + params);
                                return params;
                            }
                        };
                        RequestManager.getInstance(context).addToRequestQueue(request);
                    }
                    else {
                        Toast.makeText(context, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (currentRow == 5) {
                // Same flow, applied to the fifth row's cells.
                if (!cell51.getText().toString().trim().isEmpty() && !cell52.getText().toString().trim().isEmpty() &&
                        !cell53.getText().toString().trim().isEmpty() && !cell54.getText().toString().trim().isEmpty() && !cell55.getText().toString().trim().isEmpty()) {
                    TextView[] cells5 = new TextView[]{cell51, cell52, cell53, cell54, cell55};
                    String etval = cell51.getText().toString() + cell52.getText().toString().trim() + cell53.getText().toString().trim() + cell54.getText().toString().trim() + cell55.getText().toString().trim();

                    if (NetworkUtil.isConnected(this.context)) {
                        progressDialog = ProgressDialogHelper.create(this.context);
                        progressDialog.show();
                        StringRequest request = new StringRequest(Request.Method.POST, Config.P3,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String status = obj.getString("resultStatus");
                                            if (status.equalsIgnoreCase("true")) {
                                                if (etval.equalsIgnoreCase(targetWord)) {
                                                    attempts=currentRow;
                                                    for (int i=0;i<cells5.length;i++){
                                                        cells5[i].setBackgroundResource(R.drawable.word_back_green);
                                                        cells5[i].setTextColor(getResources().getColor(R.color.white));
                                                    }
                                                    markGuessedKeys(cells5);
                                                    currentRow = 0;
                                                    messageView.setVisibility(View.VISIBLE);
                                                    messageView.setText(getResources().getString(R.string.word_congratulation));
                                                    extraLayout.setVisibility(View.VISIBLE);
                                                    failedLayout.setVisibility(View.GONE);
                                                    result=1;
                                                    // A fifth-row win earns 10 - 4 = 6.
                                                    points=maxPoints-4;
                                                    showGameOver("win");
                                                } else {
                                                    colorGuessRow(cells5);
                                                    adapterRow1.refresh();
                                                    adapterRow2.refresh();
                                                    adapterRow3.refresh();
                                                    cell61.requestFocus();
                                                    // The next enter press is checked against row 6, the
                                                    // last.
                                                    currentRow = 6;
                                                }

                                            } else {

                                                for (int i=0;i<cells5.length;i++)
                                                {
                                                    cells5[i].setBackgroundResource(R.drawable.word_back_red);
                                                }
                                                Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                                resetRowBackgroundsDelayed(cells5);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("word", etval);
                                params.put("whichapp",getResources().getString(R.string.organization));
                                Log.e("chkparams", "" + params);
                                return params;
                            }
                        };
                        RequestManager.getInstance(context).addToRequestQueue(request);
                    }
                    else {
                        Toast.makeText(context, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (currentRow == 6) {

                // The last row: a win here earns the fewest points and a miss ends the game as a
                // loss.
                if (!cell61.getText().toString().trim().isEmpty() && !cell62.getText().toString().trim().isEmpty() &&
                        !cell63.getText().toString().trim().isEmpty() && !cell64.getText().toString().trim().isEmpty() && !cell65.getText().toString().trim().isEmpty()) {
                    TextView[] cells6 = new TextView[]{cell61, cell62, cell63, cell64, cell65};
                    String etval = cell61.getText().toString() + cell62.getText().toString().trim() + cell63.getText().toString().trim() + cell64.getText().toString().trim() + cell65.getText().toString().trim();

                    if (NetworkUtil.isConnected(this.context)) {
                        progressDialog = ProgressDialogHelper.create(this.context);
                        progressDialog.show();
                        StringRequest request = new StringRequest(Request.Method.POST, Config.P3,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String status = obj.getString("resultStatus");
                                            if (status.equalsIgnoreCase("true")) {
                                                if (etval.equalsIgnoreCase(targetWord)) {
                                                    attempts=currentRow;
                                                    for (int i=0;i<cells6.length;i++){
                                                        cells6[i].setBackgroundResource(R.drawable.word_back_green);
                                                        cells6[i].setTextColor(getResources().getColor(R.color.white));
                                                    }
                                                    markGuessedKeys(cells6);
                                                    currentRow = 0;
                                                    messageView.setVisibility(View.VISIBLE);
                                                    messageView.setText(getResources().getString(R.string.word_congratulation));
                                                    extraLayout.setVisibility(View.VISIBLE);
                                                    failedLayout.setVisibility(View.GONE);
                                                    result=1;
                                                    // A sixth-row win earns 10 - 5 = 5, the smallest
                                                    // winning score.
                                                    points=maxPoints-5;
                                                    showGameOver("win");
                                                } else {
                                                    colorGuessRow(cells6);
                                                    adapterRow1.refresh();
                                                    adapterRow2.refresh();
                                                    adapterRow3.refresh();
                                                    // A miss on the last row ends the game: the answer
                                                    // is shown in the failed panel, attempts becomes 6,
                                                    // and points and result drop to 0 before the loss
                                                    // dialog opens.
                                                    extraLayout.setVisibility(View.VISIBLE);
                                                    failedLayout.setVisibility(View.VISIBLE);
                                                    messageView.setVisibility(View.GONE);
                                                    resultView.setText(targetWord);
                                                    attempts=currentRow;
                                                    // currentRow 0 blocks further input, as on a win.
                                                    currentRow = 0;
                                                    points=0;
                                                    result=0;
                                                    showGameOver("lost");
                                                }

                                            } else {
                                                for (int i=0;i<cells6.length;i++){
                                                    cells6[i].setBackgroundResource(R.drawable.word_back_red);
                                                }
                                                Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                                // A rejected sixth row stays open for editing rather
                                                // than ending the game.
                                                resetRowBackgroundsDelayed(cells6);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("word", etval);
                                params.put("whichapp",getResources().getString(R.string.organization));
                                Log.e("chkparams", "" + params);
                                return params;
                            }
                        };
                        RequestManager.getInstance(context).addToRequestQueue(request);
                    }
                    else {
                        Toast.makeText(context, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        else if(key.getType().equalsIgnoreCase("erase"))
            {

            // Erase clears the rightmost filled cell of the current row, checking from column 5
            // down to 1. The test does not trim, so a cell holding only spaces also counts as
            // filled. Focus is not moved.
            if(currentRow == 1)
            {

                // If the row is already empty, none of these branches match and erase does
                // nothing.
                if(!cell15.getText().toString().isEmpty())
                {
                    cell15.setText("");
                }else if(!cell14.getText().toString().isEmpty())
                {
                    cell14.setText("");
                }else if(!cell13.getText().toString().isEmpty())
                {
                    cell13.setText("");
                }else if(!cell12.getText().toString().isEmpty())
                {
                    cell12.setText("");
                }else if(!cell11.getText().toString().isEmpty())
                {
                    cell11.setText("");
                }
            }

            else if(currentRow == 2)
            {
                if(!cell25.getText().toString().isEmpty())
                {
                    cell25.setText("");
                }else if(!cell24.getText().toString().isEmpty())
                {
                    cell24.setText("");
                }else if(!cell23.getText().toString().isEmpty())
                {
                    cell23.setText("");
                }else if(!cell22.getText().toString().isEmpty())
                {
                    cell22.setText("");
                }else if(!cell21.getText().toString().isEmpty())
                {
                    cell21.setText("");
                }
            }

            else if(currentRow == 3)
            {
                if(!cell35.getText().toString().isEmpty())
                {
                    cell35.setText("");
                }else if(!cell34.getText().toString().isEmpty())
                {
                    cell34.setText("");
                }else if(!cell33.getText().toString().isEmpty())
                {
                    cell33.setText("");
                }else if(!cell32.getText().toString().isEmpty())
                {
                    cell32.setText("");
                }else if(!cell31.getText().toString().isEmpty())
                {
                    cell31.setText("");
                }
            }

            else if(currentRow == 4)
            {
                if(!cell45.getText().toString().isEmpty())
                {
                    cell45.setText("");
                }else if(!cell44.getText().toString().isEmpty())
                {
                    cell44.setText("");
                }else if(!cell43.getText().toString().isEmpty())
                {
                    cell43.setText("");
                }else if(!cell42.getText().toString().isEmpty())
                {
                    cell42.setText("");
                }else if(!cell41.getText().toString().isEmpty())
                {
                    cell41.setText("");
                }
            }

            else if(currentRow == 5)
            {
                if(!cell55.getText().toString().isEmpty())
                {
                    cell55.setText("");
                }else if(!cell54.getText().toString().isEmpty())
                {
                    cell54.setText("");
                }else if(!cell53.getText().toString().isEmpty())
                {
                    cell53.setText("");
                }else if(!cell52.getText().toString().isEmpty())
                {
                    cell52.setText("");
                }else if(!cell51.getText().toString().isEmpty())
                {
                    cell51.setText("");
                }
            }

            else if(currentRow == 6)
            {
                if(!cell65.getText().toString().isEmpty())
                {
                    cell65.setText("");
                }else if(!cell64.getText().toString().isEmpty())
                {
                    cell64.setText("");
                }else if(!cell63.getText().toString().isEmpty())
                {
                    cell63.setText("");
                }else if(!cell62.getText().toString().isEmpty())
                {
                    cell62.setText("");
                }else if(!cell61.getText().toString().isEmpty())
                {
                    cell61.setText("");
                }
            }

        }
        else
            {

            // A letter goes into the leftmost empty cell of the current row, and focus moves to
            // the next cell.
            if (currentRow == 1) {
                if (cell11.getText().toString().trim().isEmpty()) {
                    cell11.setText(key.getType());
                    cell12.requestFocus();
                } else if (cell12.getText().toString().trim().isEmpty()) {
                    cell12.setText(key.getType());
                    cell13.requestFocus();
                } else if (cell13.getText().toString().trim().isEmpty()) {
                    cell13.setText(key.getType());
                    cell14.requestFocus();
                } else if (cell14.getText().toString().trim().isEmpty()) {
                    cell14.setText(key.getType());
                    cell15.requestFocus();
                } else if (!cell15.getText().toString().trim().isEmpty()) {

                } else {
                    cell15.setText(key.getType());
                }

            } else if (currentRow == 2) {
                if (cell21.getText().toString().trim().isEmpty()) {
                    cell21.setText(key.getType());
                    cell22.requestFocus();
                } else if (cell22.getText().toString().trim().isEmpty()) {
                    cell22.setText(key.getType());
                    cell23.requestFocus();
                } else if (cell23.getText().toString().trim().isEmpty()) {
                    cell23.setText(key.getType());
                    cell24.requestFocus();
                } else if (cell24.getText().toString().trim().isEmpty()) {
                    cell24.setText(key.getType());
                    cell25.requestFocus();
                } else if (!cell25.getText().toString().trim().isEmpty()) {

                } else {
                    cell25.setText(key.getType());
                }

            } else if (currentRow == 3) {
                if (cell31.getText().toString().trim().isEmpty()) {
                    cell31.setText(key.getType());
                    cell32.requestFocus();
                } else if (cell32.getText().toString().trim().isEmpty()) {
                    cell32.setText(key.getType());
                    cell33.requestFocus();
                } else if (cell33.getText().toString().trim().isEmpty()) {
                    cell33.setText(key.getType());
                    cell34.requestFocus();
                } else if (cell34.getText().toString().trim().isEmpty()) {
                    cell34.setText(key.getType());
                    cell35.requestFocus();
                } else if (!cell35.getText().toString().trim().isEmpty()) {

                } else {
                    cell35.setText(key.getType());
                }

            } else if (currentRow == 4) {
                if (cell41.getText().toString().trim().isEmpty()) {
                    cell41.setText(key.getType());
                    cell42.requestFocus();
                } else if (cell42.getText().toString().trim().isEmpty()) {
                    cell42.setText(key.getType());
                    cell43.requestFocus();
                } else if (cell43.getText().toString().trim().isEmpty()) {
                    cell43.setText(key.getType());
                    cell44.requestFocus();
                } else if (cell44.getText().toString().trim().isEmpty()) {
                    cell44.setText(key.getType());
                    cell45.requestFocus();
                } else if (!cell45.getText().toString().trim().isEmpty()) {

                } else {
                    cell45.setText(key.getType());
                }

            } else if (currentRow == 5) {
                if (cell51.getText().toString().trim().isEmpty()) {
                    cell51.setText(key.getType());
                    cell52.requestFocus();
                } else if (cell52.getText().toString().trim().isEmpty()) {
                    cell52.setText(key.getType());
                    cell53.requestFocus();
                } else if (cell53.getText().toString().trim().isEmpty()) {
                    cell53.setText(key.getType());
                    cell54.requestFocus();
                } else if (cell54.getText().toString().trim().isEmpty()) {
                    cell54.setText(key.getType());
                    cell55.requestFocus();
                } else if (!cell55.getText().toString().trim().isEmpty()) {

                } else {
                    cell55.setText(key.getType());
                }

            } else if (currentRow == 6) {
                if (cell61.getText().toString().trim().isEmpty()) {
                    cell61.setText(key.getType());
                    cell62.requestFocus();
                } else if (cell62.getText().toString().trim().isEmpty()) {
                    cell62.setText(key.getType());
                    cell63.requestFocus();
                } else if (cell63.getText().toString().trim().isEmpty()) {
                    cell63.setText(key.getType());
                    cell64.requestFocus();
                } else if (cell64.getText().toString().trim().isEmpty()) {
                    cell64.setText(key.getType());
                    cell65.requestFocus();
                } else if (!cell65.getText().toString().trim().isEmpty()) {

                } else {
                    cell65.setText(key.getType());

                }

            }
        }
    }

    /**
     * Routes the activity's button clicks by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes this activity and drops any game in progress.
                finish();
                break;
            case R.id.tv_playagain:
                // Play again starts a fresh round in place.
                resetGame();
                break;
            // Share takes a fresh snapshot of the board and opens the dialog with flag 0, which
            // never uploads.
            case R.id.tv_share:
                shareItems.clear();
                TextView[] allCells = {
                        cell11, cell12, cell13, cell14, cell15,
                        cell21, cell22, cell23, cell24, cell25,
                        cell31, cell32, cell33, cell34, cell35,
                        cell41, cell42, cell43, cell44, cell45,
                        cell51, cell52, cell53, cell54, cell55,
                        cell61, cell62, cell63, cell64, cell65
                };
                for (int i = 0; i < allCells.length; i++)
                {
                    CardItem item = new CardItem();
                    item.setBackground(allCells[i].getBackground());
                    shareItems.add(item);
                }

                showShareDialog(0);
                break;
            // Exit opens the home screen with FLAG_ACTIVITY_CLEAR_TOP: if that screen is already
            // in the task, the activities above it, this one included, are finished; otherwise a
            // new instance is started.
            case R.id.tv_exit: {
                Intent share = new Intent(context, HomeScreenV2.class);
                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(share);
            }
            break;
        }
    }

    /**
     * Setup order matters: context must be set before any helper uses it, the key lists before the
     * adapters built around them, the adapters before initRow*Keys refreshes them, and every view
     * before fetchTargetWord's response touches mainLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordgame_main);
        context = this;
        // The rider id comes through PrefsHelper, while the event, department and category come
        // from the "MyPref" file. A missing key yields "", which is still sent with the requests.
        riderId = PrefsHelper.getString2("riderID", "", WordgameMainpage.this);
        SharedPreferences preferencesapp = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = preferencesapp.getString("eventID", "");
        departmentId = preferencesapp.getString("departmentID", "");
        category=preferencesapp.getString("category","");
        // These list objects are never replaced; initRow*Keys clears and refills them.
        keysRow1 = new ArrayList<>();
        keysRow2 = new ArrayList<>();
        keysRow3 = new ArrayList<>();

        exitButton=findViewById(R.id.tv_exit);
        failedLayout=findViewById(R.id.ll_failed);
        resultView=findViewById(R.id.tv_result);
        playAgainButton=findViewById(R.id.tv_playagain);
        messageView=findViewById(R.id.tv_msg);
        shareButton=findViewById(R.id.tv_share);
        extraLayout=findViewById(R.id.rl_extra);
        backButton=findViewById(R.id.iv_back);
        mainLayout=findViewById(R.id.ll_main);
        cell11 = findViewById(R.id.et11);
        cell12 = findViewById(R.id.et12);
        cell13 = findViewById(R.id.et13);
        cell14 = findViewById(R.id.et14);
        cell15 = findViewById(R.id.et15);
        cell21 = findViewById(R.id.et21);
        cell22 = findViewById(R.id.et22);
        cell23 = findViewById(R.id.et23);
        cell24 = findViewById(R.id.et24);
        cell25 = findViewById(R.id.et25);
        cell31 = findViewById(R.id.et31);
        cell32 = findViewById(R.id.et32);
        cell33 = findViewById(R.id.et33);
        cell34 = findViewById(R.id.et34);
        cell35 = findViewById(R.id.et35);
        cell41 = findViewById(R.id.et41);
        cell42 = findViewById(R.id.et42);
        cell43 = findViewById(R.id.et43);
        cell44 = findViewById(R.id.et44);
        cell45 = findViewById(R.id.et45);
        cell51 = findViewById(R.id.et51);
        cell52 = findViewById(R.id.et52);
        cell53 = findViewById(R.id.et53);
        cell54 = findViewById(R.id.et54);
        cell55 = findViewById(R.id.et55);
        cell61 = findViewById(R.id.et61);
        cell62 = findViewById(R.id.et62);
        cell63 = findViewById(R.id.et63);
        cell64 = findViewById(R.id.et64);
        cell65 = findViewById(R.id.et65);

        recyclerRow1 = findViewById(R.id.recycle_first);
        // The span counts match the row sizes set by initRow*Keys: 10, 9 and 9 keys.
        GridLayoutManager layoutManagerRow1 = new GridLayoutManager(this, 10);
        recyclerRow1.setLayoutManager(layoutManagerRow1);
        adapterRow1 = new KeyboardAdapter(context, keysRow1, this);
        recyclerRow1.setAdapter(adapterRow1);

        recyclerRow2 = findViewById(R.id.recycle_second);
        GridLayoutManager layoutManagerRow2 = new GridLayoutManager(this, 9);
        recyclerRow2.setLayoutManager(layoutManagerRow2);
        adapterRow2 = new KeyboardAdapter(context,keysRow2, this);
        recyclerRow2.setAdapter(adapterRow2);

        recyclerRow3 = findViewById(R.id.recycle_third);
        GridLayoutManager layoutManagerRow3 = new GridLayoutManager(this, 9);
        recyclerRow3.setLayoutManager(layoutManagerRow3);
        adapterRow3 = new KeyboardAdapter(context, keysRow3, this);
        recyclerRow3.setAdapter(adapterRow3);

        // The keys are filled only after all three adapters exist, because each initRow*Keys call
        // refreshes its adapter.
        initRow1Keys();
        initRow2Keys();
        initRow3Keys();
        // One listener, this activity's onClick, serves all four buttons, which it tells apart by
        // view id.
        playAgainButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // The word request is sent last. The board stays in its layout-defined visibility until
        // the response shows or hides mainLayout.
        fetchTargetWord();
    }
}
