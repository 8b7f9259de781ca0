/*
 * Each instance adds itself to RUNNING in onCreate and leaves it in onDestroy. onCreate creates
 * the HtmlFragment subclass named by EXTRA_CLASS through its no-argument constructor and passes it
 * all the intent's extras. The back key goes to the fragment first, and finish() tells the
 * fragment once.
 */
package cn.m4399.operate.component;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import cn.m4399.operate.support.Res;
import cn.m4399.operate.support.app.HtmlFragment;

/**
 * The activity that hosts each SDK screen: it creates the fragment named in its intent, gives it
 * the back key, and tells it when it finishes.
 */
public class OperateActivity extends FragmentActivity {
    private static final List<OperateActivity> RUNNING = new ArrayList<>();

    private HtmlFragment fragment;
    private boolean finishing;

    /** The SDK screens that are open, oldest first. */
    public static List<OperateActivity> running() {
        // Returns a copy, so a caller that finishes screens while looping over it is unaffected by
        // later changes to the list.
        return new ArrayList<>(RUNNING);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is added before the fragment is built, so one that finishes for lack of a
        // fragment stays listed until onDestroy.
        RUNNING.add(this);
        setContentView(Res.layout("m4399_ope_activity_operate"));
        try {
            fragment = (HtmlFragment) Class.forName(getIntent().getStringExtra(HtmlFragment.EXTRA_CLASS))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            finish();
            return;
        }
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(Res.id("m4399_ope_fragment_container"), fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (!finishing && fragment != null) {
            // The flag makes onActivityFinish run only once, even when finish() is called again.
            finishing = true;
            fragment.onActivityFinish();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        RUNNING.remove(this);
        super.onDestroy();
    }
}
