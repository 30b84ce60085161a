/*
 * Runs one round of a word-guessing game in which the player taps letters on a three-row on-screen
 * keyboard, and a server supplies the word and records the result. startGame posts to the start
 * endpoint, builds one blank tile per letter of the returned word and starts an elapsed-time
 * counter. onKeyClick reveals matching tiles or advances the hangman image, marks the key through
 * updateKeyState, and calls submitResult once the word is complete or the sixth miss is reached.
 * The shared fields attempts, result, points and gameOver carry the round's state between these
 * calls, and the play-again button resets them before starting a fresh round. The share button
 * captures a panel as a PNG, saves it and hands it to a share chooser.
 */
package com.campus.life.app.wordgame;

import app.activityfeed.CardItem;
import app.exercise.ElapsedTimer;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;
import app.util.RequestManager;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HangmanMainpage extends AppCompatActivity implements KeyboardAdapter.KeyListener, View.OnClickListener{
    Context context;
    CardView stepCard,cardView;
    RecyclerView firstRecycler,secondRecycler,thirdRecycler;
    ArrayList<CardItem> firstTiles,secondTiles,thirdTiles;
    KeyboardAdapter firstAdapter,secondAdapter,thirdAdapter;
    TextView stepView,definitionView,wrongMessageView,messageView,playAgainButton,
            resultView,shareButton,exitButton;
    LinearLayout shareLayout,letterLayout,mainLayout,failedLayout;
    /**
     * Keys in keyboard order; loadFirstRow takes indices 0 to 9, loadSecondRow 10 to 18 and
     * loadThirdRow 19 to 25, which matches the grid spans of 10, 9 and 7 set up in onCreate.
     */
    String[] keyLetters = {"Q","W","E","R","T","Y","U","I","O","P","A","S","D","F","G","H","J","K","L","Z","X","C","V","B","N","M"};
    String riderId,eventId,departmentId,category;
    /**
     * answerWord is the word from the start response, and wordId is echoed back on submit;
     * startTime and endTime are strings formatted with dateFormat when the round begins and when
     * it is submitted.
     */
    String answerWord,wordId,startTime="",endTime="";
    ProgressDialog progressDialog;
    ImageView backButton,hangImage,speakButton;
    SimpleDateFormat dateFormat;
    /**
     * Number of letters clicked in the current round that are absent from the word; it drives the
     * hangman image and the points.
     */
    int attempts=0;
    Date currentDate;
    TextToSpeech tts;
    /**
     * result is 1 after a win and 0 otherwise, and it selects which message view submitResult
     * fills; points is sent with the submission.
     */
    int result=0,points=0;
    Bundle ttsParams;
    /**
     * While true, onKeyClick ignores every key press; it is set on a win, on the sixth miss and
     * when the start response cannot be parsed.
     */
    boolean gameOver;
    /**
     * Characters of answerWord, index-aligned with letterViews, so position j in one matches tile
     * j in the other.
     */
    char[] wordChars;
    ElapsedTimer gameTimer;
    Handler handler;
    TextView timerView,elapsedView;
    /**
     * Base of the score: a win with n misses, for n from 0 to 5, scores maxAttempts minus n.
     */
    int maxAttempts=10;
    RelativeLayout extraLayout;
    /**
     * One TextView per letter of the current word, filled in startGame and read back in onKeyClick
     * to tell whether the word is complete.
     */
    ArrayList<TextView> letterViews=new ArrayList<>();
    /**
     * Returns true when the media permissions needed for sharing are held: both READ_MEDIA_IMAGES
     * and READ_MEDIA_VIDEO on Android 13 and later, otherwise READ_EXTERNAL_STORAGE, with
     * WRITE_EXTERNAL_STORAGE required only below Android 11.
     */
    private boolean hasStoragePermission() {      //-----------Checking Storage Permission for Poster----------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return result == PackageManager.PERMISSION_GRANTED &&
                    result1 == PackageManager.PERMISSION_GRANTED;
        } else {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The SDK check short-circuits, so on Android 11 and 12 the write permission result is
            // not consulted.
            return result == PackageManager.PERMISSION_GRANTED &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || result1 == PackageManager.PERMISSION_GRANTED);
        }
    }
    /**
     * Sends the saved image to a chooser so the user can pick a target app.
     */
    private void shareFile(File file) {   //-------------Functioning of share button-----------
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a content URI from FileProvider is needed, because file URIs shared
            // across apps are rejected there; the authority string must match the provider
            // declared in the manifest.
            apkUri = FileProvider.getUriForFile(context,
                    "com.campus.life.app.provider", //(use your app signature + ".provider" )
                    file);
        }
            else{
                apkUri = Uri.fromFile(file);}
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, context.getContentResolver().getType(apkUri));
        // The image reaches the receiving app through EXTRA_STREAM.
        intent.putExtra(Intent.EXTRA_STREAM, apkUri);
        intent.setType("image/png");
        context.startActivity(Intent.createChooser(intent, "Choose an app"));
    }
    /**
     * Asks for the same permissions hasStoragePermission checks, with request code 10; below
     * Android 13 the request also includes CAMERA.
     */
    private void requestStoragePermission() {
        //----------requesting storage permission------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_MEDIA_IMAGES) && ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_MEDIA_VIDEO)) {

            }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO},10);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
    }
    /**
     * Applies the new state to the key and refreshes all three rows, since the caller does not
     * know which row holds the letter.
     */
    public void updateKeyState(String letter, int state){      //------Updates the state of a letter and refreshes the key backgrounds----------
        setTileState(letter, state);
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
        thirdAdapter.notifyDataSetChanged();
    }

    /**
     * The first argument is the key letter matched against each item's type, and the second is the
     * new state: 1 marks a correct key and 2 a wrong one. A key already at 1 keeps that state, so
     * a correct key is never turned into a wrong one.
     */
    public void setTileState(String status,int score){      //-----Sets the state of the matching key letter unless it is already marked correct----------
        for(int j=0;j<firstTiles.size();j++){
            if(firstTiles.get(j).getType().equals(status)){
                if(firstTiles.get(j).getScore()!=1) {
                    firstTiles.get(j).setScore(score);
                }
                // Each letter occurs once in keyLetters, so the search stops at the first match in
                // each row.
                break;
            }
        }
        for(int j=0;j<secondTiles.size();j++){
            if(secondTiles.get(j).getType().equals(status)){
                if(secondTiles.get(j).getScore()!=1){
                    secondTiles.get(j).setScore(score);
                }
                break;
            }
        }
        for(int j=0;j<thirdTiles.size();j++){
            if(thirdTiles.get(j).getType().equals(status)){
                if(thirdTiles.get(j).getScore()!=1) {
                    thirdTiles.get(j).setScore(score);
                }
                break;
            }
        }
    }
    /**
     * Rebuilds every key with state 0, which clears the correct and wrong marks left from the
     * previous round.
     */
    public void loadKeyboard(){       //-------This function is made for loading the alphabets for each row------------
        loadFirstRow();
        loadSecondRow();
        loadThirdRow();
    }
    /**
     * Draws the view into a bitmap at its measured size, so the view must already be laid out; a
     * width or height of 0 makes Bitmap.createBitmap throw.
     */
    public Bitmap captureView(View view){      //-----Capture the actual size of the view when sharing image
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        //get a reference to the canvas
        Canvas canvas = new Canvas(bitmap);
        //pass it to the layout to paint on
        Drawable drawable = view.getBackground();
        // The background is painted first and the view drawn over it, so the PNG has an opaque
        // fill even when the view has no background of its own.
        if (drawable != null) {
            //has background drawable, then draw it on the canvas
            drawable.draw(canvas);
        } else{
            //does not have background drawable, then draw light ash background on the canvas
            canvas.drawColor(getResources().getColor(R.color.light_ash));
        }
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Requests a new word and builds the round's board. Nothing on the board changes until the
     * response arrives, and without a network it only shows the no-network notice.
     */
    public void startGame() {     //-----This function is made for calling start API-----------
        if(NetworkUtil.isOnline(context)) {
            progressDialog= ProgressDialogHelper.create(context);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.startUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // The board is rebuilt only when the server reports success; any other
                        // status hides the main layout.
                        if(jsonObject.getString("resultStatus").equalsIgnoreCase("true")){
                            timerView.setText("");
                            elapsedView.setText("");
                            // A new timer replaces the previous one, starting from 0 and writing
                            // into the two timer views.
                            gameTimer = new ElapsedTimer(handler,timerView,elapsedView,0);
                            gameTimer.startTimer();
                            currentDate= Calendar.getInstance().getTime();
                            startTime=dateFormat.format(currentDate);
                            // letterViews is cleared before refilling, so its indices line up with
                            // wordChars of the new word.
                            letterViews.clear();
                            mainLayout.setVisibility(View.VISIBLE);
                            stepCard.setVisibility(View.VISIBLE);
                            stepView.setText(jsonObject.getString("howtoplay"));
                            answerWord=jsonObject.getString("word");
                            wordId=jsonObject.getString("wordID");
                            Log.d("dummydata",answerWord);
                            wordChars=answerWord.toCharArray();
                            letterLayout.removeAllViews();
                            // One tile per character of the word; for example a five-letter word
                            // yields tiles with ids 0 to 4, each blank until a matching key is
                            // pressed.
                            for(int i=0;i<answerWord.length();i++){
                                TextView textView=new TextView(context);
                                textView.setTextSize(18);
                                textView.setTextColor(getResources().getColor(R.color.black));
                                textView.setPadding(2,13,2,13);
                                textView.setGravity(Gravity.CENTER);
                                // The width of 58 and the margins are raw pixel values, not
                                // density-independent units.
                                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(58, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(3,0,3,0);
                                layoutParams.gravity=Gravity.CENTER;
                                textView.setLayoutParams(layoutParams);
                                textView.setId(i);
                                textView.setBackground(getDrawable(R.drawable.word_back_white));
                                letterViews.add(textView);
                                letterLayout.addView(textView);
                            }
                        }
                        else{
                            mainLayout.setVisibility(View.GONE);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        // If the response cannot be parsed, the round is marked over so that key
                        // presses are ignored.
                        gameOver=true;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the dialog is dismissed; the board stays as it was.
                    progressDialog.dismiss();
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params;
                    params = new HashMap<>();
                    params.put("eventID",eventId);
                    params.put("departmentID",departmentId);
                    params.put("riderID",riderId);
                    params.put("game",category);
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("Hangparams",""+params);
                    return params;
                }
            };
            // With a retry count of -1, Volley has no attempt left after a failure, so a failed
            // request is not sent again.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }
        else{
            NetworkUtil.showNoNetwork(context);
        }
    }
    /**
     * Compresses the bitmap to PNG, writes it to the app-specific Pictures directory under the
     * given name and then shares it. The quality value of 100 has no effect for PNG, which is
     * lossless.
     */
    public void saveBitmap(Bitmap bitmap,String filename) throws IOException {    //----------saving poster in Storage---------
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File filepath =new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        File imagefile = new File(filepath,filename);   // Here the imagefile variable is referenced to the app's external Pictures folder
        try {
            FileOutputStream fos = new FileOutputStream(imagefile);
            try {
                fos.write(bytes.toByteArray());
            } finally {
                // The stream is closed in the finally block even if the write fails, and the
                // exception then reaches the catch below.
                fos.close();
            }
            shareFile(imagefile);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to share image", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the ten text keys Q to P with state 0 and refreshes their adapter.
     */
    public void loadFirstRow(){
        firstTiles.clear();
        for(int i=0;i<10;i++){
            CardItem cardItem=new CardItem();
            cardItem.setCode("text");
            cardItem.setType(keyLetters[i]);
            cardItem.setPoints(0);
            cardItem.setScore(0);
            firstTiles.add(cardItem);
        }
        firstAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the nine text keys A to L with state 0.
     */
    public void loadSecondRow(){
        secondTiles.clear();
        for(int i=10;i<19;i++){
            CardItem cardItem=new CardItem();
            cardItem.setCode("text");
            cardItem.setType(keyLetters[i]);
            cardItem.setPoints(0);
            cardItem.setScore(0);
            secondTiles.add(cardItem);
        }
        secondAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the remaining keys from index 19 to the end of keyLetters, which are the letters Z to
     * M. Entries named enter or erase get an image code and a drawable in points; other entries
     * become text keys.
     */
    public void loadThirdRow(){
        thirdTiles.clear();
        for(int i=19; i<keyLetters.length;i++){
            CardItem cardItem=new CardItem();
            if(keyLetters[i].equalsIgnoreCase("enter")){
                cardItem.setCode("image");
                cardItem.setType(keyLetters[i]);
                cardItem.setPoints(R.drawable.enter);
                cardItem.setScore(0);
            }
            else{
                if(keyLetters[i].equalsIgnoreCase("erase")){
                    cardItem.setCode("image");
                    cardItem.setType(keyLetters[i]);
                    cardItem.setPoints(R.drawable.backspace);
                }
                else{
                    cardItem.setCode("text");
                    cardItem.setType(keyLetters[i]);
                    cardItem.setPoints(0);
                }
                cardItem.setScore(0);
                // Each non-enter key stores its index in keyLetters as its rank.
                cardItem.setRank(i);
            }
            thirdTiles.add(cardItem);
            thirdAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Posts the finished round and shows the server's definition and message. endTime is taken
     * here, at submission, so the round's time span runs from the start response to this call.
     */
    public void submitResult() {     //-----------calling to submit API------------
        if(NetworkUtil.isOnline(context)) {
            progressDialog= ProgressDialogHelper.create(context);
            progressDialog.show();
            currentDate = Calendar.getInstance().getTime();
            endTime=dateFormat.format(currentDate);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.submitUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String resultStatus=jsonObject.getString("resultStatus");
                        // Any earlier speech engine is shut down before a new one is created, so
                        // only one instance is held at a time.
                        if(tts!=null)
                            tts.shutdown();
                        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                // The locale is applied only after the engine reports a successful
                                // initialisation, since setLanguage needs a ready engine.
                                if (status != TextToSpeech.ERROR) {
                                    tts.setLanguage(new Locale("en","IN"));
                                }
                            }
                        });
                        tts.setSpeechRate(0.90f);
                        if(resultStatus.equalsIgnoreCase("true")){
                            gameOver = true;
                            stepCard.setVisibility(View.GONE);
                            extraLayout.setVisibility(View.VISIBLE);
                            definitionView.setText(jsonObject.getString("definition"));
                            // result 0, a loss, puts the server message in the wrong-answer view;
                            // a win puts it in the regular message view.
                            if(result==0) {
                                wrongMessageView.setText(jsonObject.getString("message"));
                                wrongMessageView.setVisibility(View.VISIBLE);
                            }
                            else{
                                messageView.setText(jsonObject.getString("message"));
                                messageView.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            extraLayout.setVisibility(View.VISIBLE);
                            messageView.setText(jsonObject.getString("message"));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params;
                    params = new HashMap<>();
                    params.put("challengeID",eventId);
                    params.put("departmentID",departmentId);
                    params.put("riderID",riderId);
                    params.put("wordID",wordId);
                    params.put("result",String.valueOf(result));
                    params.put("attempts",String.valueOf(attempts));
                    params.put("point",String.valueOf(points));
                    params.put("startTime",startTime);
                    params.put("endTime",endTime);
                    params.put("elapsedTime",timerView.getText().toString());
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.d("Hangsubmitparams",""+params);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }
        else{
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Handles a press on any keyboard key. A letter present in the word reveals every position
     * where it occurs without counting a miss. A letter that is absent adds one miss, whether or
     * not it was tried before.
     */
    @Override
    public void onKeyClick(CardItem cardItem) {
        if(!gameOver){
            // Key letters are uppercase, and the comparison ignores case, so a word sent in
            // lowercase still matches.
            String letter=cardItem.getType().trim();
            boolean matched=false;
            String finalword="";
            for(int j=0;j<wordChars.length;j++){
                if(letter.equalsIgnoreCase(String.valueOf(wordChars[j]))){
                    letterViews.get(j).setText(letter);
                    matched=true;
                }
            }
            if(!matched){
                attempts=attempts+1;
                // Misses 1 to 6 select images hangman1 to hangman6; the sixth also ends the round
                // and shows the extra panel.
                if(attempts==1){
                    hangImage.setImageDrawable(getResources().getDrawable(R.drawable.hangman1));
                }
                else if(attempts==2){
                    hangImage.setImageDrawable(getResources().getDrawable(R.drawable.hangman2));
                }
                else if(attempts==3){
                    hangImage.setImageDrawable(getResources().getDrawable(R.drawable.hangman3));
                }
                else if(attempts==4){
                    hangImage.setImageDrawable(getResources().getDrawable(R.drawable.hangman4));
                }
                else if(attempts==5){
                    hangImage.setImageDrawable(getResources().getDrawable(R.drawable.hangman5));
                }
                else if(attempts==6){
                    hangImage.setImageDrawable(getResources().getDrawable(R.drawable.hangman6));
                    gameOver=true;
                    extraLayout.setVisibility(View.VISIBLE);
                }
                updateKeyState(letter, 2);
            }
            else{
                updateKeyState(letter, 1);
            }
            // The round is complete when the text of all tiles, joined in order, equals the word
            // ignoring case; blank tiles add nothing, so the join stays shorter than the word
            // until every tile is filled.
            for(int j=0;j<letterViews.size();j++){
                finalword=finalword+letterViews.get(j).getText().toString().trim();
            }
            Log.d("finalword",finalword+" "+answerWord);
            if(finalword.equalsIgnoreCase(answerWord)){
                gameTimer.pause();
                gameTimer.cancel();
                // For example, a win with 2 misses gives points = 10 - 2 = 8, and a win with no
                // misses gives 10.
                if(attempts==0){
                    points=maxAttempts;
                }
                else if(attempts==1){
                    points=maxAttempts-1;
                }
                else if(attempts==2){
                    points=maxAttempts-2;
                }
                else if(attempts==3){
                    points=maxAttempts-3;
                }
                else if(attempts==4){
                    points=maxAttempts-4;
                }
                else if(attempts==5){
                    points=maxAttempts-5;
                }
                else if(attempts==6){
                    points=0;
                }
                result=1;
                gameOver=true;
                // A flawless win is reported as 1 attempt rather than 0.
                if(attempts==0){
                    attempts=1;
                }
                hangImage.setImageDrawable(getResources().getDrawable(R.drawable.hangman7));
                submitResult();
            }
            else{
                // The sixth miss leaves the word unsolved, so the round is sent as a loss with 0
                // points and the answer is revealed. The gameOver flag set above does not stop
                // this block, because it is checked only on entry.
                if(attempts==6){
                    result=0;
                    points=0;
                    failedLayout.setVisibility(View.VISIBLE);
                    resultView.setText(answerWord);
                    gameTimer.pause();
                    gameTimer.cancel();
                    submitResult();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
               finish();
               break;
            case R.id.tv_share:
                // Without the media permission the permission prompt is shown, and the user must
                // press share again after granting it.
                if (hasStoragePermission()) {
                    String timeStamp = new SimpleDateFormat(
                            "yyyyMMdd'T'HHmmss").format(new Date());
                    Bitmap bitmap1 = captureView(shareLayout);
                    String name = "share_" + timeStamp + ".png";
                    if (bitmap1 != null) {
                        try {
                            saveBitmap(bitmap1, name);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    requestStoragePermission();
                }
                break;
            case R.id.tv_exit:
                Intent intent = new Intent(context, HomeScreenV2.class);
                // CLEAR_TOP removes the activities above an existing home screen instance in the
                // task, so back does not return to this game.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.iv_speak:
               // Speaks the answer through the engine created in submitResult, queued after any
               // speech already playing, at the volume set in ttsParams.
               tts.speak(answerWord,TextToSpeech.QUEUE_ADD, ttsParams, null);
               break;
            case R.id.tv_playagain:
                // Resets the round state, image and keyboard and hides the result panels; the main
                // layout stays hidden until startGame receives a successful response.
                mainLayout.setVisibility(View.GONE);
                gameOver=false;
                attempts=0;
                result=0;
                points=0;
                definitionView.setText("");
                hangImage.setImageDrawable(getResources().getDrawable(R.drawable.hangman0));
                loadKeyboard();
                extraLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                wrongMessageView.setVisibility(View.GONE);
                startGame();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hangman_mainpage);
        context=this;
        // The rider id comes from PrefsHelper, while the event, department and game category come
        // from the MyPref preferences; all of these are sent with the start request.
        riderId = PrefsHelper.getString2("riderID", "", this);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventId = sharedPreferences.getString("eventID", "");
        departmentId = sharedPreferences.getString("departmentID", "");
        category = sharedPreferences.getString("category", "");
        firstTiles=new ArrayList<>();
        secondTiles=new ArrayList<>();
        thirdTiles=new ArrayList<>();
        ttsParams=new Bundle();
        // Full volume for every speak call made with these parameters.
        ttsParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
        speakButton=findViewById(R.id.iv_speak);
        timerView=findViewById(R.id.tv_timer);
        elapsedView=findViewById(R.id.tv_timer1);
        // Handler used by ElapsedTimer to post its updates.
        handler=new Handler();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        stepView=findViewById(R.id.tv_step);
        stepCard=findViewById(R.id.ll_step);
        shareLayout=findViewById(R.id.ll_share);
        definitionView=findViewById(R.id.tv_defination);
        wrongMessageView=findViewById(R.id.tv_msg_wrong);
        hangImage=findViewById(R.id.iv_hangimage);
        cardView=findViewById(R.id.cardview);
        shareButton=findViewById(R.id.tv_share);
        exitButton=findViewById(R.id.tv_exit);
        backButton=findViewById(R.id.iv_back);
        letterLayout=findViewById(R.id.ll_textview);
        messageView=findViewById(R.id.tv_msg);
        playAgainButton=findViewById(R.id.tv_playagain);
        extraLayout=findViewById(R.id.rl_extra);
        mainLayout=findViewById(R.id.ll_main);
        failedLayout=findViewById(R.id.ll_failed);
        resultView=findViewById(R.id.tv_result);
        // --------- Adapter implemetation for first keyboard row starts ----------------
        firstRecycler=findViewById(R.id.recycle_first);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 10);
        firstRecycler.setLayoutManager(layoutManager);
        // Each adapter is given the list object itself, so the row-loading methods fill these
        // lists in place and only need to notify the adapter.
        firstAdapter = new KeyboardAdapter(context, firstTiles, this);
        firstRecycler.setAdapter(firstAdapter);  //-----------setting adapter-----------
        // --------- Adapter implemetation for first keyboard row ends ----------------
        // --------- Adapter implemetation for second keyboard row starts ----------------
        secondRecycler=findViewById(R.id.recycle_second);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 9);
        secondRecycler.setLayoutManager(layoutManager1);
        secondAdapter = new KeyboardAdapter(context, secondTiles, this);
        secondRecycler.setAdapter(secondAdapter);  //-----------setting adapter-----------
        // --------- Adapter implemetation for second keyboard row ends ----------------
        // --------- Adapter implemetation for third keyboard row starts ----------------
        thirdRecycler=findViewById(R.id.recycle_third);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 7);
        thirdRecycler.setLayoutManager(layoutManager2);
        thirdAdapter = new KeyboardAdapter(context, thirdTiles, this);
        thirdRecycler.setAdapter(thirdAdapter);  //-----------setting adapter-----------
        // --------- Adapter implemetation for third keyboard row ends ----------------
        loadFirstRow(); //-----calling loadFirstRow()
        loadSecondRow(); //---calling loadSecondRow()
        loadThirdRow(); //---- calling loadThirdRow()
        playAgainButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        // Started last, because the response handler uses the views, the handler and dateFormat
        // set up above.
        startGame();  //-------calling startGame()
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and releases the speech engine so neither keeps running after the
        // activity is gone; both may still be null if no round started or no result was submitted.
        super.onDestroy();
        if(gameTimer!=null)
            gameTimer.cancel();
        if(tts!=null)
            tts.shutdown();
    }
}
