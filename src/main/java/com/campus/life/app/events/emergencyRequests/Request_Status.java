/*
 * Shows the result of an emergency request from two intent extras: mess holds the server message,
 * and status holds the request id, which is empty when the request was refused.
 */
package com.campus.life.app.events.emergencyRequests;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;

public class Request_Status extends AppCompatActivity {

    TextView statusMessage,statusToken;
    ImageView successIamge;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_status);

        statusMessage=(TextView)findViewById(R.id.textview);
        statusToken=(TextView)findViewById(R.id.textview1);
        successIamge=(ImageView)findViewById(R.id.imageview);

        Intent getIntent=getIntent();
        String mess=getIntent.getStringExtra("mess");
        String message=getIntent.getStringExtra("status");

        // an empty status means the request failed
        if(message.equals("")){
            statusMessage.setText(mess);
            successIamge.setImageResource(R.drawable.excclamation);
        }else{
            // On success the message is followed by a lead-in line, and the id appears in its own
            // text view next to the tick icon.
            statusMessage.setText(mess+". \n\nYour request id is ");
            statusToken.setText(message);
            successIamge.setImageResource(R.drawable.tickicon);
        }
    }
}
