package com.ixlevan.uut110418;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;

// The app's base screen: it sets the subclass's layout and its action bar.
public abstract class AndromoActivity extends Activity {

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    // Named for analytics; no analytics service is part of this app.
    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    // Sets the subclass's layout, before its onCreate looks up its views.
    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() || isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ParentChecker {

        private final Map<String, Boolean> reachable = new HashMap<String, Boolean>();

        // Whether any parent class that the activity names exists; the answer is kept under key.
        public boolean isReachable(AndromoActivity activity, String key) {
            Boolean answer = reachable.get(key);
            if (answer == null) {
                answer = false;
                for (String className : activity.getParentClassNamesArray()) {
                    try {
                        Class.forName(className);
                        answer = true;
                        break;
                    } catch (ClassNotFoundException e) {
                    }
                }
                reachable.put(key, answer);
            }
            return answer;
        }
    }
}
