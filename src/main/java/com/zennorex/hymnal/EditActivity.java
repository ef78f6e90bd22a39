/*
 * Lets the user edit one hymn's body and then save it or revert it. The hymn list is a JSON array
 * stored as text under "Name" in the default shared preferences. The intent's "id" extra is
 * 1-based, so entry id-1 is the one edited. Saving writes the body back as HTML and sets a marker
 * key id-1 to "yes". The undo item appears only when that marker exists, and undo restores the
 * body from the bundled songs.json asset and removes the marker. Both paths then open
 * Main2Activity with the same id.
 */
package com.zennorex.hymnal;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EditActivity extends AppCompatActivity {
    private TextView Title;
    private EditText Body;
    /**
     * 1-based hymn number from the intent extra, held as text.
     */
    private String myid;
    /**
     * HTML of the body as first shown, used to tell whether it has been edited.
     */
    private String BodyCheck;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra must be present and must be integer text, because later code parses it.
        myid = getIntent().getExtras().getString("id");
        // Must run before the night-mode block, since loadView is where Title and Body are looked
        // up.
        loadView(myid);
        String MY_PREFS_NAME = "MyPrefsFile";
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Night mode is a flag in a separate preferences file and is off by default.
        boolean night = prefs.getBoolean("Night", false);
        if (night) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.edit_hymn);
            rl.setBackgroundColor(getResources().getColor(R.color.colorDark));
            Title.setTextColor(Color.WHITE);
            Body.setTextColor(Color.WHITE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // The current text goes through the same Html.toHtml conversion as BodyCheck. An
            // unedited body therefore compares equal even when the stored HTML is written
            // differently.
            String Check = Html.toHtml(Body.getText());
            // A changed body asks for confirmation, and only the yes button saves. An unchanged
            // body shows a toast and falls through to the default handling.
            if (!Check.equals(BodyCheck)) {
                new AlertDialog.Builder(this)
                        .setTitle("Save Changes")
                        .setMessage("Are you sure you want to change this hymn?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                saveBody(myid);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_menu_save)
                        .show();
                retVal = true;
            }
            else {
                Toast.makeText(this, "No changes made", Toast.LENGTH_SHORT).show();
                retVal = super.onOptionsItemSelected(item);
            }
        }
        else if (id == R.id.action_undo){
            new AlertDialog.Builder(this)
                    .setTitle("Undo Changes")
                    .setMessage("Are you sure you want to undo changes to this hymn?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Undo();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
            retVal = true;
        }
        else {
            // Any other item, including the up arrow, leaves the screen.
            onBackPressed();
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        // Marker keys use the 0-based index, so hymn "5" is checked under key "4". An empty or
        // absent value hides the undo item.
        int checkID = Integer.valueOf(myid) - 1;
        SharedPreferences mySharedCheckChanges = PreferenceManager.getDefaultSharedPreferences(this);
        String name = mySharedCheckChanges.getString(Integer.toString(checkID), "");
        if (name.isEmpty()) {
            MenuItem item = menu.findItem(R.id.action_undo);
            item.setVisible(false);
        }
         return true;
    }

    public void saveBody(String id) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // If "Name" is missing, the empty default makes JSONArray throw. The exception is only
        // printed and nothing is written, but Main2Activity still opens.
        String name = mySharedPreferences.getString("Name", "");
        int myID = Integer.valueOf(id) - 1;
        try {
            JSONArray jsonArray = new JSONArray(name);
            JSONObject jsonObject = jsonArray.getJSONObject(myID);
            // The body is stored as HTML so its formatting survives; loadView turns it back with
            // Html.fromHtml.
            jsonObject.put("body", Html.toHtml(Body.getText()));
            SharedPreferences.Editor MyEditor = mySharedPreferences.edit();
            MyEditor.putString("Name", jsonArray.toString());
            // Marks this hymn as edited, which makes onCreateOptionsMenu show undo next time.
            MyEditor.putString(Integer.toString(myID), "yes");
            MyEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so navigation happens whether or not the save succeeded.
        Intent myIntent = new Intent(this, Main2Activity.class);
        myIntent.putExtra("id", id);
        this.startActivity(myIntent);
    }
    public void Undo()
    {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String name = mySharedPreferences.getString("Name", "");
        try {
            int myID = Integer.valueOf(myid) - 1;
            JSONArray jsonArray = new JSONArray(name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("songs.json")));
            // read the bundled original songs line by line
            StringBuilder sb = new StringBuilder();
            String mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine).append("\n");
                mLine = reader.readLine();
            }
            reader.close();
            // Parses the whole asset as a JSON array and takes the same 0-based index. songs.json
            // must therefore list hymns in the same order as the stored array.
            JSONTokener tokener = new JSONTokener(sb.toString());
            JSONArray bundledSongs = new JSONArray(tokener);
            JSONObject bundledSong = bundledSongs.getJSONObject(myID);
            JSONObject jsonObject = jsonArray.getJSONObject(myID);
            // Only the body is restored; the title and any other fields of the stored entry stay
            // as they are.
            jsonObject.put("body", bundledSong.getString("body"));
            SharedPreferences.Editor MyEditor = mySharedPreferences.edit();
            MyEditor.putString("Name", jsonArray.toString());
            // The marker is removed through its own editor and committed at once. The array update
            // goes through MyEditor.apply below.
            mySharedPreferences.edit().remove(Integer.toString(myID)).commit();
            MyEditor.apply();


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
        e.printStackTrace();
    }
        Intent myIntent = new Intent(this, Main2Activity.class);
        myIntent.putExtra("id", myid);
        this.startActivity(myIntent);
    }

    public void loadView(String id){
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String name = mySharedPreferences.getString("Name", "");
        try {
            JSONArray jsonArray = new JSONArray(name);
            // id-1 must be inside the array, or getJSONObject throws before Title and Body are
            // assigned.
            JSONObject jsonObject = jsonArray.getJSONObject(Integer.parseInt(id) - 1);
            String newString2 = jsonObject.getString("body");
            // Underline tags are removed before display, so the editor shows no underlining.
            newString2 = newString2.replace("<u>", "");
            newString2 = newString2.replace("</u>", "");
            Title = (TextView) findViewById(R.id.titleEdit);
            Body = (EditText) findViewById(R.id.BodyEdit);
            Title.setText(Html.fromHtml(jsonObject.getString("title")));
            Body.setText(Html.fromHtml(newString2));
            // Baseline for change detection. It is taken after setText so it uses the same
            // conversion as the check in onOptionsItemSelected.
            BodyCheck = Html.toHtml(Body.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
