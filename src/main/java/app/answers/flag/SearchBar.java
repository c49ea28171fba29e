/*
 * Drives a search bar inside a given view. show() makes the layout visible, clears the text,
 * toggles the soft keyboard and attaches text and editor-action listeners that forward typing and
 * submissions to a SearchListener. The back, clear and search buttons always get a borderless
 * ripple background; only the constructor that takes a listener routes their clicks through
 * onClick. The open flag follows visibility, and searchSubmitted records whether a valid search
 * reached onSearch since the last show(). A search can be sent from the search button or the
 * keyboard's search action, and an empty value shows a toast instead.
 */
package app.answers.flag;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;

public class SearchBar implements View.OnClickListener {

    public Context context;
    public RelativeLayout searchLayout;
    public ImageView backButton, clearButton, searchButton;
    public EditText searchEditText;
    public View view;
    public SearchListener listener;
    public InputMethodManager inputMethod;
    /**
     * True from show() until the back button or hide().
     */
    public boolean open = false;
    /**
     * Reset by show(); set true only when a non-empty value other than the literal "null" reaches
     * onSearch.
     */
    public boolean searchSubmitted = false;
    // The watcher show() added last, taken off before show() adds a new one.
    public TextWatcher textWatcher;


    /**
     * view must contain search_layout, searchEditText and the three icon views, because methods
     * are called on each button here.
     */
    public SearchBar(Context context, SearchListener listener, View view) {

        this.view = view;
        this.context = context;
        searchLayout = view.findViewById(R.id.search_layout);
        searchEditText = view.findViewById(R.id.searchEditText);
        backButton = view.findViewById(R.id.ic_arrowBack);
        clearButton = view.findViewById(R.id.ic_clear);
        searchButton = view.findViewById(R.id.ic_searchButton);


        this.listener = listener;

        backButton.setBackgroundResource(getSelectableBackground(context));
        clearButton.setBackgroundResource(getSelectableBackground(context));
        searchButton.setBackgroundResource(getSelectableBackground(context));


        // This object becomes the click handler for all three buttons, so onClick relies on
        // listener being set.
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * No listener and no click handlers are set here. The buttons only get ripple backgrounds, and
     * the listener-guarded calls in show() are skipped.
     */
    public SearchBar(Context context, View view) {
        this.view = view;
        this.context = context;
        searchLayout = view.findViewById(R.id.search_layout);
        searchEditText = view.findViewById(R.id.searchEditText);
        backButton = view.findViewById(R.id.ic_arrowBack);
        clearButton = view.findViewById(R.id.ic_clear);
        searchButton = view.findViewById(R.id.ic_searchButton);


        backButton.setBackgroundResource(getSelectableBackground(context));
        clearButton.setBackgroundResource(getSelectableBackground(context));
        searchButton.setBackgroundResource(getSelectableBackground(context));
    }



    public void show() {
        open = true;
        searchSubmitted = false;
        searchLayout.setVisibility(View.VISIBLE);

        if (searchEditText != null) {
            // If an earlier show() attached a watcher, clearing the text fires it before it is
            // replaced, so the listener gets an empty query change.
            searchEditText.setText(null);
        }
        searchEditText.requestFocus();
        // inputMethod is assigned only here, so hideKeyboard does nothing until show() has run
        // once.
        inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so calling show() while the keyboard
        // is already up can hide it.
        inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Removing the previous watcher keeps repeated show() calls from stacking watchers that
        // would each forward every change; on the first call textWatcher is null and nothing is
        // removed.
        searchEditText.removeTextChangedListener(textWatcher);
        searchEditText.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit, including setText(null) from the clear button, hide() or show(),
                // reaches onQueryTextChange with the full current text.
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                    int length = s.length();
                }
            }
        });
        // setOnEditorActionListener replaces any earlier listener, so repeated show() calls leave
        // exactly one.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // An empty field consumes the action by returning true, so nothing is sent to the
                // listener.
                if (v.getText().toString().length() < 1)
                    return true;

                if (listener != null) {
                    // onQueryTextSubmit gets every editor action on non-empty text, whatever its
                    // actionId; only the search action reaches onSearch below.
                    listener.onQueryTextSubmit(v.getText().toString());
                }

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (listener != null) {
                        String value = ApiUtils.textOf(searchEditText);
                        // The literal string "null" is rejected along with null and empty values.
                        if (value != null && !value.isEmpty() && !value.equals("null")) {
                            listener.onSearch(value);
                            searchSubmitted = true; // searchSubmitted is now true
                        }
                        else {
                            Toast.makeText(context, R.string.searchCanNotBeEmpty, Toast.LENGTH_SHORT).show();
                        }
                        hideKeyboard();
                    }
                }

                // Returning false lets the default handling for the action still run.
                return false;
            }
        });

    }


    /**
     * Looks first for an app-defined selectableItemBackgroundBorderless attribute. If the package
     * has none (id 0), it uses the framework borderless attribute on API 21 and later, and the
     * bordered one below that. It returns the drawable resource the theme maps the attribute to,
     * which is 0 when the theme doesn't resolve it to a resource.
     */
    public static int getSelectableBackground(final Context context) {
        int attributeId = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (attributeId == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                attributeId = android.R.attr.selectableItemBackgroundBorderless;
            else
                attributeId = android.R.attr.selectableItemBackground;
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attributeId, typedValue, true);
        return typedValue.resourceId;
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ic_arrowBack:
                // The back and search cases call listener without a null check; clicks reach here
                // only through the constructor that takes a listener.
                listener.onBack();
                open = false;
                searchLayout.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case R.id.ic_clear:
                // Once show() has attached the watcher, this sends an empty onQueryTextChange to
                // the listener.
                searchEditText.setText(null);
                break;
            case R.id.ic_searchButton:
                String value = ApiUtils.textOf(searchEditText);

                if (value != null && !value.isEmpty() && !value.equals("null")) {
                    listener.onSearch(value);
                    searchSubmitted = true; // searchSubmitted is now true
                }
                else {
                    Toast.makeText(context, R.string.searchCanNotBeEmpty, Toast.LENGTH_SHORT).show();
                }
                // The keyboard is hidden even when the empty-search toast is shown.
                hideKeyboard();
                break;
        }
    }

    public void clearText() {
        if (searchEditText != null) {
            searchEditText.setText(null);
        }
    }

    public final void hideKeyboard() {
        // Flag 0 hides the keyboard even though show() opened it with SHOW_FORCED; backButton's
        // window token identifies the window.
        if (inputMethod != null)
            inputMethod.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
    }

    /**
     * Unlike the back button, this calls neither onBack nor hideKeyboard; clearing the text still
     * sends onQueryTextChange("") once a watcher is attached.
     */
    public void hide() {
        open = false;
        if (searchEditText != null) {
            searchEditText.setText(null);
        }
        searchLayout.setVisibility(View.GONE);
    }

    public boolean isTextEmpty() {
        if (searchEditText != null) {
            // Use trim() to remove leading and trailing whitespace from the input
            String inputText = searchEditText.getText().toString().trim();
            // Check if the trimmed input is empty
            return inputText.isEmpty();
        }
        return false;
    }



    /**
     * onQueryTextChange runs on every edit, onQueryTextSubmit on any editor action with text,
     * onSearch only for a valid search from the button or the search action, and onBack on the
     * back button.
     */
    public interface SearchListener {
        void onQueryTextChange(String query);

        void onQueryTextSubmit(String query);
        void onSearch(String query);

        void onBack();
    }
}
