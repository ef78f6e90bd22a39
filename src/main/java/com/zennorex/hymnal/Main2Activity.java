/*
 * Shows hymns one per page in a swipeable pager of 695 pages, opening at the hymn number passed in
 * the launching intent's "id" extra. Each page fragment reads its hymn from a JSON array kept in
 * default shared preferences. It styles the hymn from font-size and night settings in a separate
 * preferences file. The activity's floating button menu is shared by all pages: its actions play a
 * MIDI asset through one static player, toggle a favorite through FeedReaderDbHelper, open
 * EditActivity or open a keypad dialog for jumping to a number. The toolbar search filters titles
 * and lyrics loaded from the songs.json asset.
 */
package com.zennorex.hymnal;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Main2Activity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * This activity's menu and buttons. Each PlaceholderFragment takes its own activity's, so a
     * second Main2Activity opened on top does not take them over.
     */
    private FloatingActionButton fab0, fab1, fab3, fab4;

    private FloatingActionMenu menu1;
    /**
     * Static, so every Main2Activity and every page drives the same player: starting a track stops
     * whatever any other page was playing.
     */
    private static MediaPlayer player = new MediaPlayer();
    private int id;
    private String myid;

    /**
     * While true, back only clears this flag instead of opening MainActivity.
     */
    private boolean isSearchOpened = false;

    private ViewPager mViewPager;
    SearchView searchView = null;
    private SimpleCursorAdapter myAdapter;

    /**
     * Parallel arrays filled together by songList(), so index i names the same hymn in both:
     * strArrData holds the "number. title" shown in suggestions, strArrData2 that text plus the
     * body for matching. If songs.json can't be read or parsed, both keep this single default
     * entry.
     */
    private String[] strArrData = {"No Suggestions"};
    private String[] strArrData2 = {"No Suggestions"};
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        setTitle("SDA Hymnal");

        //Box of buttons on bottom right
        menu1 = (FloatingActionMenu) findViewById(R.id.menu1);
        menu1.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
        menu1.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(this, R.anim.hide));



        //each button
        fab0 = (FloatingActionButton) findViewById(R.id.fab0);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // The launching intent must carry extras, and "id" must be a decimal hymn number such as
        // "5", which opens pager index 4.
        myid = getIntent().getExtras().getString("id");

        mViewPager = (ViewPager) findViewById(R.id.container);

        // The adapter has to be set before setCurrentItem, since ViewPager ignores a current item
        // while it has no adapter or no pages.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        if (myid != null) {
            id = Integer.parseInt(myid);
            // Numbers outside 1..695 are clamped by ViewPager to the first or last page; without
            // an "id" the pager stays on page 0.
            mViewPager.setCurrentItem(id - 1);
        }



        // The suggestion arrays are loaded once here, before any query text can reach
        // onQueryTextChange.
        songList();
        String[] from = new String[]{"songName"};
        int[] to = new int[]{android.R.id.text1};

        // Starts with no cursor; onQueryTextChange supplies a fresh MatrixCursor on each change of
        // the search text.
        myAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_spinner_dropdown_item,
                null,
                from,
                to,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        );


    }






    @Override
    public void onBackPressed(){
        // The default handling runs first; the branch below then decides whether MainActivity is
        // opened as well.
        super.onBackPressed();

        if(isSearchOpened){
            isSearchOpened = false;
        }else{
            Intent intent = new Intent(Main2Activity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Any item other than search, including the home/up arrow enabled in onCreate, is treated
        // as a back press.
        int id = item.getItemId();


        if(id ==  R.id.action_search) {
            if(isSearchOpened){
                return true;
            }
        }else{
            onBackPressed();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setIconifiedByDefault(true);
        searchView.setSuggestionsAdapter(myAdapter);

        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search by Title/Number/Lyrics");

        // The SearchView's inner text field is looked up by its resource name so that its
        // threshold of 1 makes suggestions drop down after the first typed character.
        int id = getResources().getIdentifier("search_src_text", "id", getPackageName());
        AutoCompleteTextView searchAutoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(id);
        searchAutoCompleteTextView.setThreshold(1);








        SearchView.OnSuggestionListener searchSuggestionListener= new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {

                // Returning true marks the selection as handled, so SearchView's default action
                // for it is skipped.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {


                CursorAdapter ca= searchView.getSuggestionsAdapter();
                // The adapter's cursor is the latest MatrixCursor from onQueryTextChange, so
                // position indexes the filtered rows, not songs.json.
                Cursor cursor = ca.getCursor(); cursor.moveToPosition(position);
                searchView.setQuery(cursor.getString(cursor.getColumnIndex("songName")),false);

                // Opens a new Main2Activity on top of this one. The "ID" column holds i+1, so the
                // third songs.json entry (i = 2) sends "3" and lands on pager index 2.
                Intent intent=new Intent(Main2Activity.this,Main2Activity.class);
                intent.putExtra("id",cursor.getString(cursor.getColumnIndex("ID")));

                startActivity(intent);


                return true;
            }
        };

        searchView.setOnSuggestionListener(searchSuggestionListener);


        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText){
                // The _ID column is required by CursorAdapter. Matching is a case-insensitive
                // substring test against number, title and body, for example "grace" matches a
                // hymn whose title or lyrics contain "Grace". Returning false leaves SearchView's
                // default handling in place.
                MatrixCursor mc = new MatrixCursor(new String[]{BaseColumns._ID, "songName", "ID"});
                // Bounded by strArrData but indexes strArrData2, which holds because songList()
                // always replaces both arrays together.
                for (int i = 0; i < strArrData.length; i++) {
                    if (strArrData2[i].toLowerCase().contains(newText.toLowerCase())) {
                        mc.addRow(new Object[]{i, strArrData[i], i+1});}
                }

                myAdapter.changeCursor(mc);

                return false;}
            public boolean onQueryTextSubmit(String query) {
                return false;
            }};
        searchView.setOnQueryTextListener(queryTextListener);







        return true;


    }


    /**
     * Builds the two suggestion arrays from the songs.json asset. Each entry needs "number",
     * "title" and "body"; a missing key throws JSONException partway through. Because the arrays
     * are only assigned after the loop, any failure leaves both at their defaults.
     */
    private void songList() {

        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<String> dataList2 = new ArrayList<>();

        try
        {
            InputStream inputStream = getAssets().open("songs.json");
            BufferedReader jsonReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            // The whole asset is read into memory, line by line, before parsing.
            while ((line = jsonReader.readLine()) != null)
            {
                jsonBuilder.append(line).append("\n");
            }
            jsonReader.close();
             JSONTokener tokener = new JSONTokener(jsonBuilder.toString());

             JSONArray jsonArray = new JSONArray(tokener);
             for (int i=0; i<jsonArray.length() ; i++){
                 JSONObject object = jsonArray.getJSONObject(i);

                 // Number 12 titled "Amazing Grace" gives "12. Amazing Grace"; the body is
                 // appended directly after it, with no separator, for searching only.
                 String result = object.getString("number") + ". " + object.getString("title");
                 String result2 = object.getString("body");

                 dataList.add(result);
                 dataList2.add(result+result2);
             }

             strArrData  = dataList.toArray(new String[dataList.size()]);
             strArrData2 = dataList2.toArray(new String[dataList2.size()]);



        } catch (FileNotFoundException e){
            Log.e("jsonFile", "file not found");
        } catch (IOException e){
            Log.e("jsonFile", "ioerror");
        }catch (JSONException e){
            e.printStackTrace();
        }


    }


    /**
     * One hymn page. Its 1-based section number is stored in the arguments, so it survives the
     * fragment being recreated by the FragmentManager.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public static final String MY_PREFS_NAME = "MyPrefsFile";

        private TextView bodyText, titleText, idText;
        private ViewPager viewPager;
        /**
         * These point at the activity's single menu and buttons, not at views of this page; every
         * page re-registers its listeners on them.
         */
        private FloatingActionButton fab0, fab1, fab3, fab4;
        private FloatingActionMenu menu1;
        Context context;
        private String Body, title, pureTitle, MyFile, thisID;
        private Integer index;
        FeedReaderDbHelper dbHandler;








        public PlaceholderFragment() {

        }


        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }




        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            dbHandler = new FeedReaderDbHelper(getActivity());

            View rootView = inflater.inflate(R.layout.fragment_main2, container, false);



            // The tag "fragment-N", with N the 1-based section number, lets the button listeners
            // find the page on screen through pager.getCurrentItem()+1.
            rootView.setTag("fragment-" + getArguments().getInt(ARG_SECTION_NUMBER));

            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.Hymn_Over);
            bodyText = (TextView) rootView.findViewById(R.id.Hymn_Body);
            titleText = (TextView) rootView.findViewById(R.id.Hymn_Title);
            idText = (TextView) rootView.findViewById(R.id.Hymn_ID);
            // The container is the pager itself, so this is the activity's context; it is kept for
            // the later preference reads, toasts and intents.
            context = container.getContext();

            viewPager = (ViewPager) getActivity().findViewById(R.id.container);
            Main2Activity activity = (Main2Activity) getActivity();
            menu1 = activity.menu1;
            fab0 = activity.fab0;
            fab1 = activity.fab1;
            fab3 = activity.fab3;
            fab4 = activity.fab4;
            // Like the FAB listeners below, the pager keeps one page listener: the newest page's.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A newly settled page brings the menu back after a drag hid it.
                    menu1.showMenu(true);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    int swiped = ViewPager.SCROLL_STATE_DRAGGING;
                    if(state == swiped){
                        menu1.hideMenu(true);
                    }

                }
            });



            NestedScrollView nestedScrollView  = (NestedScrollView) rootView.findViewById(R.id.scroll);

            nestedScrollView.setFillViewport(true);



            // Scrolling down the lyrics (scrollY growing) hides the menu, scrolling back up shows
            // it; equal positions change nothing.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if(scrollY>oldScrollY){
                        menu1.hideMenu(true);
                    }
                    if(scrollY<oldScrollY){
                        menu1.showMenu(true);
                    }
                }
            });


            // Font size and night mode live in the "MyPrefsFile" preferences, while the hymn text
            // itself comes from default shared preferences in Content().
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

            // 12 selects small text, 0 (nothing stored yet) and 14 select normal, and 18 selects
            // large; any other value keeps the layout's text size.
            int size = prefs.getInt("fontSize", 0);
            switch (size) {
                case 12:
                    bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.textSmall));
                break;
                case 0:
                        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.textNormal));
                break;
                case 14:
                        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.textNormal));
                break;
                case 18:
                        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.textLarge));
                break;

            }



            Boolean night = prefs.getBoolean("Night", false);
            if (night == true) {
                rl.setBackgroundColor(getResources().getColor(R.color.colorDark));

                bodyText.setTextColor(Color.WHITE);
                titleText.setTextColor(Color.WHITE);
                idText.setTextColor(Color.WHITE);
            }



            // Runs only after bodyText, titleText and idText are bound above, since it writes into
            // them.
            Content();








            // Before the menu opens, fab3's icon is refreshed from the visible page. This
            // listener's fragment may be an off-screen neighbour, so it reads the page found by
            // tag rather than its own text views. A true result shows the filled heart, matching
            // how fab3 reports an existing favorite.
            menu1.setOnMenuButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tag lookup assumes the current page's view exists in the pager, which holds
                    // once it is shown.
                    View v1 = viewPager.findViewWithTag("fragment-" + (viewPager.getCurrentItem()+1));

                    bodyText = (TextView) v1.findViewById(R.id.Hymn_Body);
                    titleText = (TextView) v1.findViewById(R.id.Hymn_Title);
                    idText = (TextView) v1.findViewById(R.id.Hymn_ID);

                    Boolean checker = dbHandler.AddDelete(titleText.getText().toString(), bodyText.getText().toString(), idText.getText().toString(), false);
                    if (checker == true) {
                        fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_48dp));
                    } else {
                        fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_48dp));
                    }


                    menu1.toggle(true);
                }
            });



            fab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A second tap while a track plays stops it instead of starting another.
                    if (player.isPlaying()) {
                        pause();
                    } else {
                        // Zero-pads the hymn number to three digits for the asset name, for
                        // example 7 becomes "music/007.mid", 42 becomes "music/042.mid", and 123
                        // becomes "music/123.mid". index is the page on screen when the button is
                        // tapped: the listener belongs to whichever page was created last.
                        index = viewPager.getCurrentItem() + 1;
                        if (index < 10) {
                            MyFile = "music/00" + index + ".mid";
                        }
                        if (index > 9 & index < 100) {
                            MyFile = "music/0" + index + ".mid";
                        }
                        if (index >= 100) {
                            MyFile = "music/" + index + ".mid";
                        }
                        play(context, MyFile);
                    }
                    menu1.toggle(true);
                }
            });

            fab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    View v1 = viewPager.findViewWithTag("fragment-" + (viewPager.getCurrentItem()+1));

                    bodyText = (TextView) v1.findViewById(R.id.Hymn_Body);
                    titleText = (TextView) v1.findViewById(R.id.Hymn_Title);
                    idText = (TextView) v1.findViewById(R.id.Hymn_ID);


                    // Passing true toggles the stored favorite. Going by the toasts, a false
                    // result is reported as added (filled heart) and true as removed (outline).
                    Boolean checker = dbHandler.AddDelete(titleText.getText().toString(), bodyText.getText().toString(), idText.getText().toString(), true);
                    if (checker == false) {
                        fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_48dp));
                        Toast.makeText(context, "Added To Favorites", Toast.LENGTH_SHORT).show();
                    } else {
                        fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_48dp));
                        Toast.makeText(context, "Removed From Favorites", Toast.LENGTH_SHORT).show();
                    }
                    menu1.toggle(true);
                }
            });


            fab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    View v1 = viewPager.findViewWithTag("fragment-" + (viewPager.getCurrentItem()+1));

                    bodyText = (TextView) v1.findViewById(R.id.Hymn_Body);
                    titleText = (TextView) v1.findViewById(R.id.Hymn_Title);
                    idText = (TextView) v1.findViewById(R.id.Hymn_ID);

                    // Passes the visible page's number, "number. title" and body text to
                    // EditActivity.
                    Intent intent = new Intent(context, EditActivity.class);
                    intent.putExtra("id", idText.getText().toString());
                    intent.putExtra("item", idText.getText().toString() + ". " + titleText.getText().toString());
                    intent.putExtra("body", bodyText.getText().toString());
                    startActivity(intent);

                    menu1.toggle(true);
                }
            });


            fab0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the number keypad dialog; the menu is collapsed right after.
                    Num();
                    menu1.toggle(true);
                }
            });




            return rootView;
        }

        /**
         * Loads an asset track into the shared player and starts it from the beginning. openFd
         * needs the asset stored uncompressed in the APK; a missing or compressed file raises
         * IOException, which is only printed, leaving the player idle.
         */
        public void play(Context context, String filePath) {

            if (player.isPlaying()) {
                // If something else is playing it is stopped silently; otherwise a toast such as
                // "Playingmusic/007.mid" is shown.
                player.stop();
            } else {
                Toast.makeText(context, "Playing" + filePath, Toast.LENGTH_SHORT).show();
            }

            try {
                // reset() returns the player to its idle state so a new data source can be set,
                // whatever state the last track left it in.
                player.reset();
                AssetFileDescriptor afd = context.getAssets().openFd(filePath);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // Synchronous prepare blocks the UI thread until the file is ready; MIDI assets
                // are small enough that this keeps the code simple.
                player.prepare();


                if (!player.isPlaying()) {
                    player.start();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        public void pause() {

            // stop(), not pause(): playback cannot resume, and the next play() must reset and
            // prepare again, which it does.
            player.stop();

        }







        /**
         * Fills the page from the JSON array stored under "Name" in default shared preferences,
         * taking the element at section number - 1, so page 1 shows element 0. If the stored value
         * doesn't parse as an array or lacks that index or a key, the JSONException is caught and
         * the views keep their layout text.
         */
        public void Content() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String name = prefs.getString("Name","");
            try {

                JSONArray jsonArray = new JSONArray(name);

                JSONObject jsonObject = jsonArray.getJSONObject(getArguments().getInt(ARG_SECTION_NUMBER)-1);
                String newString = jsonObject.getString("body");
                // Underline tags are stripped before Html.fromHtml, so any other HTML in the body
                // still renders while underlining is dropped.
                String newString2 = newString.replace("<u>", "");
                String newString3 = newString2.replace("</u>", "");


                idText.setText(jsonObject.getString("number"));
                titleText.setText(jsonObject.getString("title"));
                bodyText.setText(Html.fromHtml(newString3));

                // These come from the pager's current item, not this page's section number, so for
                // a neighbour page built ahead of time they hold the visible page's values.
                thisID = Integer.toString(viewPager.getCurrentItem());
                index = viewPager.getCurrentItem() + 1;


                Body = jsonObject.getString("body");
                title = jsonObject.getString("number") + ". " + jsonObject.getString("title");
                pureTitle = jsonObject.getString("title");


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }



        /**
         * Shows a keypad dialog for typing a hymn number and, on "Go", opens that hymn in a new
         * Main2Activity.
         */
        public void Num() {

            boolean wrapInScrollView = true;
            LayoutInflater factory = LayoutInflater.from(getActivity());

            final View stdView = factory.inflate(R.layout.searchpopup, null);


            GridLayout numGrid = (GridLayout) stdView.findViewById(R.id.numGrid);
            final Button b0 = (Button) numGrid.findViewById(R.id.b0);
            final EditText numSearch = (EditText) numGrid.findViewById(R.id.numSearch);
            // Each digit button appends its own label, so the label text, not the button id,
            // decides which character is added.
            b0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b0.getText());
                }
            });

            final Button b1 = (Button) numGrid.findViewById(R.id.b1);
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b1.getText());
                }
            });

            final Button b2 = (Button) numGrid.findViewById(R.id.b2);
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b2.getText());
                }
            });

            final Button b3 = (Button) numGrid.findViewById(R.id.b3);
            b3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b3.getText());
                }
            });

            final Button b4 = (Button) numGrid.findViewById(R.id.b4);
            b4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b4.getText());
                }
            });

            final Button b5 = (Button) numGrid.findViewById(R.id.b5);
            b5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b5.getText());
                }
            });

            final Button b6 = (Button) numGrid.findViewById(R.id.b6);
            b6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b6.getText());
                }
            });

            final Button b7 = (Button) numGrid.findViewById(R.id.b7);
            b7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b7.getText());
                }
            });

            final Button b8 = (Button) numGrid.findViewById(R.id.b8);
            b8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b8.getText());
                }
            });

            final Button b9 = (Button) numGrid.findViewById(R.id.b9);
            b9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numSearch.append(b9.getText());
                }
            });

            final Button bC = (Button) numGrid.findViewById(R.id.bC);
            bC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the whole entry.
                    numSearch.setText("");
                }
            });

            final Button bB = (Button) numGrid.findViewById(R.id.bB);
            bB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selStart;
                    // Deletes from the end regardless of cursor position; on an empty field the
                    // length is 0 and nothing is removed.
                    selStart = numSearch.getText().length();
                    if(selStart>0){
                        numSearch.getText().delete(selStart-1, selStart);
                    }

                }
            });




            new MaterialDialog.Builder(getActivity())
                    .title("Open Song")

                    .customView(numGrid, wrapInScrollView)

                    .positiveText("Go")
                    .negativeText("Cancel")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            final String value = numSearch.getText().toString();
                            // An empty entry does nothing on "Go".
                            if (!value.equals("")) {


                                Integer inumber;
                                try {
                                    inumber = Integer.valueOf(value);
                                } catch (NumberFormatException e) {
                                    // More digits than an int holds: out of range as well.
                                    inumber = 0;
                                }
                                // Valid numbers are 1..695, the pager's page count; "0" and "700"
                                // both get the toast.
                                if (inumber > 695 || inumber <= 0){
                                    Toast.makeText(getActivity(), "Invalid Song", Toast.LENGTH_SHORT).show();
                                }
                                    else{

                                    Intent intent2 = new Intent(getActivity(), Main2Activity.class);
                                    // Re-formatting through Integer drops leading zeros, so "007"
                                    // is sent as "7" and opens pager index 6.
                                    intent2.putExtra("id", Integer.valueOf(value).toString());
                                    startActivity(intent2);

                                }


                            }
                        }
                    })
                    .show();
        }


    }








    /**
     * Supplies the 695 hymn pages. Inner rather than static, so it is tied to the activity that
     * creates it.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pager position 0 becomes section 1. FragmentPagerAdapter calls this only for
            // positions it has no fragment for yet, keeping created pages in the FragmentManager.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at 695, the same upper bound the keypad dialog checks.
            return 695;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles are shown.
            return null;
        }
    }





}
