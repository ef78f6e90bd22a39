/*
 * Shows choruses one per page in a swipeable pager, reading each chorus's title and text from the
 * choruses.json asset by its 1-based number. onCreate builds the pager, jumps to the page given by
 * the "id" extra, and loads every title and lyric into two parallel arrays that the toolbar search
 * filters on each keystroke into a cursor of suggestions. Each page fragment reads font size and
 * night mode from shared preferences, fills its own views, and wires the activity's floating menu
 * and buttons to act on whichever page is current, found by its "fragment-N" view tag. The
 * favorite button passes the current page's texts to FeedReaderDbHelper2.AddDelete and sets its
 * icon and toast from the returned flag. Picking a suggestion or entering a number in the keypad
 * dialog opens a new instance of this activity on that chorus.
 */
package com.zennorex.hymnal;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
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
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChorusViewActivity extends AppCompatActivity {

    /**
     * This activity's menu and buttons. Each page's fragment takes its own activity's, so a
     * second ChorusViewActivity opened on top does not take them over.
     */
    private FloatingActionMenu menu1;
    /**
     * Each page fragment sets the listeners on these: fab0 opens the number keypad dialog and fab1
     * calls the favorites helper for the page on screen.
     */
    private FloatingActionButton fab0, fab1;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * The "id" extra as sent, a 1-based chorus number in text form, or null when the extras hold
     * no such key.
     */
    private String myid;
    /**
     * Parsed from myid; the page index is id - 1, so chorus 1 is page 0.
     */
    private int id;

    private boolean isSearchOpened = false;
    SearchView searchView = null;

    /**
     * Parallel arrays filled by songList: strArrData[i] is "N. TITLE" for display, and
     * strArrData2[i] is that same string followed by the lyrics, which is what queries match
     * against. Until songList succeeds both hold one placeholder entry, so they still have equal
     * lengths and a query such as "no" suggests the placeholder with ID 1.
     */
    private String[] strArrData = {"No Suggestions"},
            strArrData2 = {"No Suggestions"};

    /**
     * Built in onCreate and handed to the SearchView in onCreateOptionsMenu, so both methods share
     * the same adapter instance.
     */
    private SimpleCursorAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chorus_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        menu1 = (FloatingActionMenu) findViewById(R.id.menu1);
        menu1.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
        menu1.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(this, R.anim.hide));
        fab0 = (FloatingActionButton) findViewById(R.id.fab0);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // getExtras() returns null when the intent carries no extras, so this line needs the
        // starting intent to carry at least one.
        myid = getIntent().getExtras().getString("id");
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        if (myid != null) {
            // Example: "12" parses to 12 and selects page 11, whose fragment gets section number
            // 12.
            id = Integer.parseInt(myid);
            mViewPager.setCurrentItem(id - 1);
        }
        songList();
        String[] from = new String[]{"songName"};
        int[] to = new int[]{android.R.id.text1};

        // Starts with no cursor; onQueryTextChange supplies a fresh one on every keystroke. The
        // "songName" column fills text1 of each dropdown row.
        myAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_spinner_dropdown_item,
                null,
                from,
                to,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isSearchOpened) {
            isSearchOpened = false;
        } else {
            startActivity(new Intent(this, ChorusActivity.class));
            finish();
        }
    }

    /**
     * Turns pager positions into page fragments: position 0 shows chorus 1, position 679 shows
     * chorus 680.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed page count; it matches the 680 upper bound in Num's range check, so keep the
            // two equal. Entries of choruses.json past this count get no page, and pages past the
            // asset's last entry are not filled by Content.
            return 680;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Holds one chorus page. Its section number is 1-based: it is the JSON array index plus one
     * and the suffix of the root view's tag, which the menu and favorite listeners use to find the
     * page on screen.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Bound to this page's views in onCreateView, then rebound by the menu and favorite
         * listeners to the current page's views before each use.
         */
        private TextView bodyText, titleText, idText;
        private FloatingActionMenu menu1;
        private FloatingActionButton fab0, fab1;
        private String Body;
        private String MyFile;
        private ViewPager viewPager;
        private String thisID;
        private Integer index;
        private String title, pureTitle;
        /**
         * Name of the shared-preferences file read for "fontSize" and "Night".
         */
        public static final String MY_PREFS_NAME = "MyPrefsFile";
        Context context;
        /**
         * Favorites helper, created anew in each onCreateView; its AddDelete receives the page's
         * title, body and number texts.
         */
        FeedReaderDbHelper2 dbHandler;

        /**
         * The section number goes into an arguments Bundle rather than a constructor so the
         * framework can recreate the fragment with the same number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            dbHandler = new FeedReaderDbHelper2(getActivity());
            View rootView = inflater.inflate(R.layout.fragment_main2, container, false);
            // Lets listeners reach any page's view through the pager by chorus number, as
            // "fragment-" plus currentItem + 1.
            rootView.setTag("fragment-" + getArguments().getInt(ARG_SECTION_NUMBER));
            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.Hymn_Over);

            bodyText = (TextView) rootView.findViewById(R.id.Hymn_Body);
            titleText = (TextView) rootView.findViewById(R.id.Hymn_Title);
            idText = (TextView) rootView.findViewById(R.id.Hymn_ID);

            context = container.getContext();
            viewPager = (ViewPager) getActivity().findViewById(R.id.container);
            ChorusViewActivity activity = (ChorusViewActivity) getActivity();
            // Because the listeners below look up the current page by tag rather than using this
            // fragment's own views, it does not matter which page set them last.
            menu1 = activity.menu1;
            fab0 = activity.fab0;
            fab1 = activity.fab1;

            // Dragging the pager hides the floating menu, and landing on a page shows it again.
            // Like the menu listeners below, the pager keeps one page listener: the newest page's.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    menu1.showMenu(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        menu1.hideMenu(true);
                    }
                }
            });

            NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.scroll);
            // Makes the scroll view's child at least as tall as the scroll view when the chorus
            // text is shorter than the screen.
            nestedScrollView.setFillViewport(true);

            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scrolling down, with scrollY rising, hides the menu and scrolling up shows
                    // it; equal values, such as a horizontal-only change, leave it as it is.
                    if (scrollY > oldScrollY) {
                        menu1.hideMenu(true);
                    }
                    if (scrollY < oldScrollY) {
                        menu1.showMenu(true);
                    }
                }
            });

            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            // Stored values 12, 14 and 18 pick small, normal and large; 0, the default when
            // nothing is stored, also gives normal, and any other value keeps the layout's own
            // size.
            int size = prefs.getInt("fontSize", 0);
            switch (size) {
                case 0:
                    // getDimension already returns pixels, hence COMPLEX_UNIT_PX so the size is
                    // not scaled a second time.
                    bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textNormal));
                    break;
                case 12:
                    bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                    break;
                case 14:
                    bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textNormal));
                    break;
                case 18:
                    bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                    break;
            }

            // Colours change only when night mode is on; with it off the layout's own colours
            // stay, since nothing here sets them back.
            boolean night = prefs.getBoolean("Night", false);
            if (night) {
                rl.setBackgroundColor(getResources().getColor(R.color.colorDark));
                bodyText.setTextColor(Color.WHITE);
                titleText.setTextColor(Color.WHITE);
                idText.setTextColor(Color.WHITE);
            }
            // Content has to run after the three text views are found, because it writes into
            // them.
            Content();
            // Opening the menu sets fab1's icon from AddDelete's result with false as the last
            // argument: true shows the filled heart and false the outline, so the icon reflects
            // the page on screen before fab1 is tapped.
            menu1.setOnMenuButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with current item 4 the tag is "fragment-5", the root view of
                    // chorus 5.
                    View view = viewPager.
                            findViewWithTag("fragment-" + (viewPager.getCurrentItem() + 1));
                    bodyText = (TextView) view.findViewById(R.id.Hymn_Body);
                    titleText = (TextView) view.findViewById(R.id.Hymn_Title);
                    idText = (TextView) view.findViewById(R.id.Hymn_ID);
                    boolean checker = dbHandler.AddDelete(titleText.getText().toString(), bodyText.getText().toString(), idText.getText().toString(), false);
                    if (checker) {
                        fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_48dp));
                    } else {
                        fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_48dp));
                    }
                    menu1.toggle(true);
                }
            });
            fab0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Num();
                }
            });
            fab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = viewPager.
                            findViewWithTag("fragment-" + (viewPager.getCurrentItem() + 1));
                    bodyText = (TextView) view.findViewById(R.id.Hymn_Body);
                    titleText = (TextView) view.findViewById(R.id.Hymn_Title);
                    idText = (TextView) view.findViewById(R.id.Hymn_ID);
                    // With true as the last argument the result reads the other way round from the
                    // menu check: false gives the filled heart and the "Added" toast, true the
                    // outline and "Removed".
                    boolean checker = dbHandler.AddDelete(titleText.getText().toString(), bodyText.getText().toString(), idText.getText().toString(), true);
                    if (!checker) {
                        fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_48dp));
                        Toast.makeText(context, "Added To Favorites", Toast.LENGTH_SHORT).show();
                    } else {
                        fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_48dp));
                        Toast.makeText(context, "Removed From Favorites", Toast.LENGTH_SHORT).show();
                    }
                    menu1.toggle(true);
                }
            });
            return rootView;
        }

        /**
         * Reads the whole choruses.json asset into one string, parses it as a JSON array and fills
         * the views from the entry whose index is the section number minus one; each entry needs
         * "SONG" and "TITLE" strings. Every page rereads and reparses the full file. A missing or
         * unreadable asset or bad JSON is logged and leaves the views as inflated.
         */
        public void Content() {
            try {
                BufferedReader jsonReader = new BufferedReader(
                        new InputStreamReader(getActivity().getAssets().open("choruses.json"))
                );
                StringBuilder jsonBuilder = new StringBuilder();
                // readLine drops line endings, so "\n" is appended to keep lines apart in the text
                // handed to the parser.
                for (String line = null; (line = jsonReader.readLine()) != null; ) {
                    jsonBuilder.append(line).append("\n");
                }
                jsonReader.close();
                JSONTokener tokener = new JSONTokener(jsonBuilder.toString());
                JSONArray jsonArray = new JSONArray(tokener);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every entry is scanned but only the one for this page is used: section
                    // number 3 matches index 2, and the number shown is i + 1, so "3".
                    if (i == getArguments().getInt(ARG_SECTION_NUMBER) - 1) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String input = jsonObject.getString("SONG");
                        // Underline tags are removed from the displayed text only; Body below
                        // keeps the raw "SONG" value with them.
                        input = input.replace("<u>", "");
                        input = input.replace("</u>", "");
                        idText.setText(Integer.toString(i + 1));
                        titleText.setText(jsonObject.getString("TITLE"));
                        bodyText.setText(input);
                        thisID = Integer.toString(viewPager.getCurrentItem());
                        index = viewPager.getCurrentItem() + 1;
                        Body = jsonObject.getString("SONG");
                        title = Integer.toString(index + 1) + ". " + jsonObject.getString("TITLE");
                        pureTitle = jsonObject.getString("TITLE");
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e("jsonFile", "file not found");
            } catch (IOException e) {
                Log.e("jsonFile", "ioerror");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a keypad dialog: each digit button appends its own label to numSearch, bC clears
         * the field and bB removes its last character. Go opens a new ChorusViewActivity on the
         * entered number when it lies between 1 and 680, shows a toast otherwise, and does nothing
         * for an empty entry.
         */
        public void Num() {

            LayoutInflater factory = LayoutInflater.from(getActivity());
            final View stdView = factory.inflate(R.layout.searchpopup, null);

            final GridLayout numGrid = (GridLayout) stdView.findViewById(R.id.numGrid);

            Button b0 = (Button) numGrid.findViewById(R.id.b0);
            final EditText numSearch = (EditText) numGrid.findViewById(R.id.numSearch);
            b0.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    numSearch.append(b0.getText());
                }
            });
            Button b1 = (Button) numGrid.findViewById(R.id.b1);
            b1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.append(b1.getText());
                }
            });

            Button b2 = (Button) numGrid.findViewById(R.id.b2);
            b2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.append(b2.getText());
                }
            });
            Button b3 = (Button) numGrid.findViewById(R.id.b3);
            b3.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.append(b3.getText());
                }
            });
            Button b4 = (Button) numGrid.findViewById(R.id.b4);
            b4.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.append(b4.getText());
                }
            });
            Button b5 = (Button) numGrid.findViewById(R.id.b5);
            b5.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.append(b5.getText());
                }
            });
            Button b6 = (Button) numGrid.findViewById(R.id.b6);
            b6.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.append(b6.getText());
                }
            });
            Button b7 = (Button) numGrid.findViewById(R.id.b7);
            b7.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.append(b7.getText());
                }
            });
            Button b8 = (Button) numGrid.findViewById(R.id.b8);
            b8.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.append(b8.getText());
                }
            });
            Button b9 = (Button) numGrid.findViewById(R.id.b9);
            b9.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.append(b9.getText());
                }
            });


            Button bC = (Button) numGrid.findViewById(R.id.bC);
            bC.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    numSearch.setText("");
                }
            });

            Button bB = (Button) numGrid.findViewById(R.id.bB);
            bB.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Deletes only the final character whatever the caret position: "123" becomes
                    // "12", and an empty field is left as is.
                    int cursorStart = numSearch.getText().length();
                    if (cursorStart > 0) {
                        numSearch.getText().delete(cursorStart - 1, cursorStart);
                    }
                }
            });
            new MaterialDialog.Builder(getActivity())
                    .title("Open Song")
                    .customView(numGrid, true)
                    .positiveText("Go")
                    .negativeText("Cancel")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String value = numSearch.getText().toString();
                            if (!value.equals("")) {
                                Integer inumber;
                                try {
                                    inumber = Integer.valueOf(value);
                                } catch (NumberFormatException e) {
                                    // More digits than an int holds: out of range as well.
                                    inumber = 0;
                                }
                                // Same range as the pager's page count: "0" and "681" both give
                                // the "Invalid Song" toast.
                                if (inumber <= 680 && inumber > 0) {
                                    Intent intent = new Intent(getActivity(), ChorusViewActivity.class);
                                    // Parsing and printing again sends the plain number, so an
                                    // entry of "007" opens as "7".
                                    intent.putExtra("id", Integer.valueOf(value).toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "Invalid Song", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            if (isSearchOpened) {
            }
        } else {
            onBackPressed();
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();    //return the search view

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setSuggestionsAdapter(myAdapter);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search by Title/Number/Lyrics");
        // Finds the SearchView's inner text field by its id name within this app's package, so
        // that the threshold below can be set on it.
        AutoCompleteTextView searchAutoCompleteTextView =
                (AutoCompleteTextView) searchView.findViewById(getResources().getIdentifier(
                        "search_src_text", "id", getPackageName()
                ));
//      The search term would start after typing a character.
        searchAutoCompleteTextView.setThreshold(1);


        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionClick(int position) {
                // The adapter's cursor is the one onQueryTextChange last supplied, so position
                // indexes the suggestion rows on screen.
                CursorAdapter ca = searchView.getSuggestionsAdapter();
                Cursor cursor = ca.getCursor();
                cursor.moveToPosition(position);
                // Passing false fills the box with "N. TITLE" without submitting the query.
                searchView.setQuery(cursor.getString(cursor.getColumnIndex("songName")), false);
                Intent intent = new Intent(ChorusViewActivity.this, ChorusViewActivity.class);
                // The "ID" column holds i + 1 as an integer; getString turns it into text such as
                // "5", which onCreate parses back.
                intent.putExtra("id", cursor.getString(cursor.getColumnIndex("ID")));
                startActivity(intent);

                return true;
            }

            @Override
            public boolean onSuggestionSelect(int position) {
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // A CursorAdapter needs the _ID column. "songName" is the text shown and "ID" is
                // the 1-based song number.
                MatrixCursor mc = new MatrixCursor(new String[]{
                        BaseColumns._ID,
                        "songName",
                        "ID"
                });

                // Case-insensitive substring match against number, title and lyrics; an empty
                // query matches every entry. Each match keeps its array index as _ID and reports i
                // + 1 as the song number, so a match at index 4 adds the row (4, "5. TITLE", 5).
                for (int i = 0; i < strArrData.length; i++) {
                    if (strArrData2[i].toLowerCase().contains(s.toLowerCase())) {
                        mc.addRow(new Object[]{
                                i,
                                strArrData[i],
                                i + 1
                        });
                    }
                }
                // changeCursor closes the previous cursor, so each keystroke's MatrixCursor
                // replaces the last one without leaving it open.
                myAdapter.changeCursor(mc);
                return false;
            }
        });
        return true;
    }

    /**
     * Parses choruses.json for the search: for entry i it builds "i+1. TITLE" for display and that
     * string with the lyrics appended for matching. Both arrays are replaced only after the whole
     * file parses, so on any error the placeholders stay.
     */
    private void songList() {

        ArrayList<String> dataList = new ArrayList<String>();
        ArrayList<String> dataList2 = new ArrayList<String>();

        try {
            BufferedReader jsonReader = new BufferedReader(
                    new InputStreamReader(getAssets().open("choruses.json"))
            );
            StringBuilder jsonBuilder = new StringBuilder();
            for (String line = null; (line = jsonReader.readLine()) != null; ) {
                jsonBuilder.append(line).append("\n");
            }
            jsonReader.close();

            JSONTokener tokener = new JSONTokener(jsonBuilder.toString());
            JSONArray jsonArray = new JSONArray(tokener);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String result = Integer.toString(i + 1) + ". " + jsonObject.getString("TITLE");
                String result2 = jsonObject.getString("SONG");
                dataList.add(result);
                // No separator goes between the title and the lyrics, so a query can match across
                // the join.
                dataList2.add(result + result2);

            }

            strArrData = dataList.toArray(new String[dataList.size()]);
            strArrData2 = dataList2.toArray(new String[dataList2.size()]);

        } catch (FileNotFoundException e) {
            Log.e("jsonFile", "file not found");
        } catch (IOException e) {
            Log.e("jsonFile", "ioerror");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
