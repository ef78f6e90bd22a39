/*
 * Lets the user edit the body of one hymn and then either save it or restore the bundled text. The
 * hymn is chosen by a one-based "id" extra and found at index id-1 in a JSON array stored as the
 * "Name" string in the default shared preferences. loadView fills the editor and records an HTML
 * snapshot of it. The save action compares against that snapshot; saveBody writes the edited HTML
 * back and sets a per-hymn edited flag, while Undo copies the body from songs.json in the assets
 * and clears the flag. Both then open Main2Activity with the same id.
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

public class ModActivity extends AppCompatActivity {
    /**
     * Assigned in loadView, so it stays null until that method finds the views.
     */
    private EditText Body;
    private TextView Title;
    /**
     * One-based hymn id as received in the intent; every store lookup subtracts one, so "1" maps
     * to array index 0.
     */
    private String myid;
    /**
     * HTML of the body as first shown, built with the same Html.toHtml conversion the save check
     * uses, so an untouched body compares equal.
     */
    private String BodyCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod);
        Bundle extras = getIntent().getExtras();
        String id = extras.getString("id");
        myid = id;
        // loadView must run before the night-mode block below, because it is what assigns Title
        // and Body.
        loadView(id);

        // Night mode is read from a separate named preferences file, not from the default
        // preferences that hold the hymn data.
        String MY_PREFS_NAME = "MyPrefsFile";

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        boolean night = prefs.getBoolean("Night", false);

        if (night) {
            RelativeLayout rl = findViewById(R.id.edit_hymn);
            rl.setBackgroundColor(getResources().getColor(R.color.colorDark));
            Title.setTextColor(Color.WHITE);
            Body.setTextColor(Color.WHITE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // Converts the current text to HTML the same way BodyCheck was built, so only real
            // edits bring up the confirm dialog.
            String Check = Html.toHtml(Body.getText());
            if (!Check.equals(BodyCheck)) {
                new AlertDialog.Builder(ModActivity.this)
                        .setTitle("Save Changes")
                        .setMessage("Are you sure you want to change this hymn?")

                        // Specifying a listener allows you to take an action before dismissing the dialog
                        // The dialog is automatically dismissed when a dialog button is clicked
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                saveBody(myid);
                            }
                        })

                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_menu_save)
                        .show();
                return true;
            } else {
                // With no changes the method does not return here and falls through to the
                // superclass call at the end.
                Toast.makeText(this, "No changes made", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.action_undo) {
            new AlertDialog.Builder(ModActivity.this)
                    .setTitle("Undo Changes")
                    .setMessage("Are you sure you want to undo changes to this hymn?")

                    // Specifying a listener allows you to take an action before dismissing the dialog
                    // The dialog is automatically dismissed when a dialog button is clicked
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Undo();
                        }
                    })

                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
            return true;

        } else {
            // Any other item, such as the toolbar home button, is treated as a back press.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        // Undo is shown only if this hymn has an edited flag, stored under its zero-based index as
        // the key; for id "3" the key is "2".
        int checkID = Integer.valueOf(myid);
        checkID = checkID - 1;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String name = mPrefs.getString(Integer.toString(checkID), "");
        if (name.isEmpty()) {
            MenuItem undo = menu.findItem(R.id.action_undo);
            undo.setVisible(false);
        }

        return true;
    }

    public void saveBody(String id) {
        SharedPreferences mPrefs;
        SharedPreferences.Editor prefsEditor;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String name = mPrefs.getString("Name", "");
        int myID = Integer.valueOf(id);
        myID = myID - 1;

        try  {
            JSONArray jsonArray = new JSONArray(name);
            // Replaces only the "body" field of the hymn at index id-1; an index outside the array
            // throws JSONException, which is caught below and leaves the store unchanged.
            jsonArray.getJSONObject(myID).put("body", Html.toHtml(Body.getText()));
            prefsEditor = mPrefs.edit();
            prefsEditor.putString("Name", jsonArray.toString());
            // Marks the hymn as edited so that onCreateOptionsMenu shows Undo the next time the
            // menu is built.
            prefsEditor.putString(Integer.toString(myID), "yes");
            prefsEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Main2Activity is started even when the JSON update failed.
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    public void Undo() {
        SharedPreferences mPrefs;
        SharedPreferences.Editor prefsEditor;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String name = mPrefs.getString("Name", "");
        int myID = Integer.valueOf(myid);
        myID = myID - 1;

        try {
            JSONArray jsonArray = new JSONArray(name);
            // Reads all of the bundled songs.json; the same index myID is used in it as in the
            // stored array, so both must list hymns in the same order.
            BufferedReader jsonReader = new BufferedReader(
                    new InputStreamReader(getAssets().open("songs.json")));
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = jsonReader.readLine()) != null) {
                jsonBuilder.append(line).append("\n");
            }
            jsonReader.close();

            // Parse the bundled songs to get the original body of this hymn.
            JSONTokener tokener = new JSONTokener(jsonBuilder.toString());
            JSONArray jsonArray2 = new JSONArray(tokener);
            JSONObject jsonObject = jsonArray2.getJSONObject(myID);

            jsonArray.getJSONObject(myID).put("body", jsonObject.getString("body"));

            prefsEditor = mPrefs.edit();
            prefsEditor.putString("Name", jsonArray.toString());
            // The edited flag is removed through its own editor and committed synchronously, while
            // the new "Name" string is written by prefsEditor's apply on the next line.
            mPrefs.edit().remove(Integer.toString(myID)).commit();
            prefsEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("id", myid);
        startActivity(intent);
    }

    public void loadView(String id) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String name = mPrefs.getString("Name", "");

        try {
            JSONArray jsonArray = new JSONArray(name);
            // The stored array is zero-based while id is one-based, hence the subtraction.
            JSONObject jsonObject = jsonArray.getJSONObject(Integer.parseInt(id) - 1);

            String st = jsonObject.getString("body");
            // Underline tags are stripped before display, so they are carried neither into
            // BodyCheck nor into a later save.
            String newString2 = st.replace("<u>", "");
            String newString3 = newString2.replace("</u>", "");
            Title = findViewById(R.id.titleEdit);
            Body = findViewById(R.id.BodyEdit);
            Title.setText(Html.fromHtml(jsonObject.getString("title")));
            Body.setText(Html.fromHtml(newString3));
            BodyCheck = Html.toHtml(Body.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
