/*
 * Connects the editor's HwSearchView to the adapter. Each text change sets the item decoration's
 * search state, runs refreshSearchResults, and swaps between the list and the empty-result layout.
 * A HandlerThread runs RefreshHandler, which on message 33 refreshes the snapshot's exist flags
 * from the dock model and on message 32 sets mListRefreshedFlag. That flag, guarded by this
 * object's lock, tells the next query to retake the adapter's snapshot. initHwSearchView must run
 * before clearQuery, which uses the EditText it looks up.
 */
package com.huawei.hwdockbar.editor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.dock.DockViewModel;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.view.SessionFrameLayout;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

public class EditorAppSearchHandler implements SearchView.OnQueryTextListener {
    /**
     * Runs on the HandlerThread's looper, not the UI thread; unknown message codes are only
     * logged.
     */
    private final class RefreshHandler extends Handler {
        RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    mEditorAdapterCombination.getSupport()
                        .refreshEditorIconAlpha(mDockViewModel.getCurrentDockList());
                    break;
                case 32:
                    synchronized (EditorAppSearchHandler.this) {
                        mListRefreshedFlag = true;
                    }
                    break;
                default:
                    Log.d("EditorAppSearchHandler", "the other message type");
                    break;
            }
        }
    }

    private Handler mRefreshHandler;
    /**
     * Written on the handler thread and read and cleared on the query thread, so both sides access
     * it under the outer instance's lock.
     */
    private boolean mListRefreshedFlag = false;
    private SessionFrameLayout mFloatWindow;
    private EditText mEditTextView;
    private HwSearchView mSearchView;
    private EditorAdapterCombination mEditorAdapterCombination;
    private EditorItemDecoration mEditorItemDecoration;
    private DockViewModel mDockViewModel;
    private HandlerThread mRefreshHandlerThread;

    /**
     * Registers itself as the query listener and starts the refresh thread, so getRefreshHandler
     * is non-null once the thread's looper is ready.
     */
    public EditorAppSearchHandler(SessionFrameLayout floatWindow, EditorAdapterCombination editorAdapterCombination,
        EditorItemDecoration editorItemDecoration, DockViewModel dockViewModel) {
        mDockViewModel = dockViewModel;
        mFloatWindow = floatWindow;
        mSearchView = floatWindow.findViewById(R.id.search_view);
        mEditorAdapterCombination = editorAdapterCombination;
        mSearchView.setOnQueryTextListener(this);
        mEditorItemDecoration = editorItemDecoration;
        mSearchView.setQueryHint(mSearchView.getResources().getString(R.string.search_text));
        initRefreshHandlerThread();
    }

    public void initHwSearchView(DockAndEditorUx dockAndEditorUx) {
        if (dockAndEditorUx == null) {
            return;
        }
        LinearLayout linearLayout = mSearchView.findViewById(R.id.hwsearchview_search_bar);
        // Removes the search bar's start and end padding while keeping its top and bottom padding.
        linearLayout.setPaddingRelative(0, linearLayout.getPaddingTop(), 0,
            linearLayout.getPaddingBottom());
        mEditTextView = mSearchView.findViewById(R.id.search_src_text);
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        // Limits the query to 120 characters.
        mEditTextView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(120)});
        mEditTextView.setEnabled(true);
        mEditTextView.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus) {
                // Gaining focus records a statistics event with the given code and an empty value.
                DockStat.statE(991330024, "");
            }
        });
        ViewGroup.LayoutParams layoutParams = mSearchView.getLayoutParams();
        // The width is the editor width minus twice its side padding, for example 600 - 2 * 24 =
        // 552.
        layoutParams.width =
            dockAndEditorUx.getEditorWidth() - dockAndEditorUx.getEditorPaddingLeftAndRightCol() * 2;
        mSearchView.setLayoutParams(layoutParams);
    }

    private void initRefreshHandlerThread() {
        // A new thread is created and started only when none exists or its looper is gone;
        // HandlerThread.getLooper waits for a started thread's looper and returns null for a
        // thread that is not alive.
        if (mRefreshHandlerThread == null || mRefreshHandlerThread.getLooper() == null) {
            mRefreshHandlerThread = new HandlerThread("EditorAppSearchHandler");
            mRefreshHandlerThread.start();
        }

        if (mRefreshHandlerThread.getLooper() != null) {
            mRefreshHandler = new RefreshHandler(mRefreshHandlerThread.getLooper());
        }
    }

    @Override
    public boolean onQueryTextSubmit(String keyword) {
        // Returning false lets the SearchView carry out its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String keyword) {
        // The decoration is told whether a non-empty query is active before the list is rebuilt.
        mEditorItemDecoration.setSearchUpdate(!TextUtils.isEmpty(keyword));
        boolean isListRefreshed;
        // Reset on read, so only the first query after a reload retakes the snapshot.
        synchronized (this) {
            isListRefreshed = mListRefreshedFlag;
            mListRefreshedFlag = false;
        }
        boolean isResultEmpty = mEditorAdapterCombination.getSupport().refreshSearchResults(keyword, isListRefreshed);
        if (isResultEmpty) {
            updateNullSearchResultLayout(true);
        } else {
            updateNullSearchResultLayout(false);
        }
        return true;
    }

    public void clearQuery() {
        mEditorItemDecoration.setSearchUpdate(false);
        // The decoration flag is reset before the text is cleared.
        mEditTextView.setText("");
    }

    public Handler getRefreshHandler() {
        return mRefreshHandler;
    }

    public void searchViewClearFocus() {
        mSearchView.clearFocus();
    }

    /**
     * true shows the empty-result view and hides the editor list; false does the reverse.
     */
    public void updateNullSearchResultLayout(boolean empty) {
        View nullResultLayout = mFloatWindow.findViewById(R.id.null_search_result);
        View recycleView = mFloatWindow.findViewById(R.id.efl_editor);
        if (empty) {
            nullResultLayout.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
        } else {
            nullResultLayout.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
        }
    }

    public void setEditTextViewEnabled(boolean editTextViewEnabled) {
        // This is a no-op until initHwSearchView has found the text field.
        if (mEditTextView == null) {
            return;
        }
        mEditTextView.setEnabled(editTextViewEnabled);
    }
}
