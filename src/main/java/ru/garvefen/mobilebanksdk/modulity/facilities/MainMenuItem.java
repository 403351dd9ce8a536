/*
 * Main-menu entry that either opens an activity class or runs a Callable, and has a badge count.
 * The count is either a fixed constructor value or read from a CountListener each time getCount
 * runs. Each constructor sets at most one target; the other stays null.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.app.Activity;
import android.content.Context;

public class MainMenuItem<T extends Activity> extends MenuItem{
    private Class<T> activityClass;
    private Callable callable;
    private int count;

    private CountListener countListener;

    public interface CountListener{
        int getCount();
    }

    /**
     * Has no activity and no callable, with count 0.
     */
    public MainMenuItem(int titleId, int imageId) {
        super(titleId, imageId);
        callable = null;
        count = 0;
        activityClass = null;
    }

    public MainMenuItem(int titleId, int imageId, Class<T> activityClass, int count) {
        super(titleId, imageId);
        callable = null;
        this.activityClass = activityClass;
        this.count = count;
    }

    /**
     * The count passed in is ignored; the listener supplies it whenever getCount is called.
     */
    public MainMenuItem(int titleId, int imageId, Class<T> activityClass, CountListener countListener) {
        super(titleId, imageId);
        callable = null;
        count = 0;
        this.activityClass = activityClass;
        this.countListener = countListener;
    }

    public MainMenuItem(int titleId, int imageId, Class<T> activityClass) {
        // Delegates with count 0.
        this(titleId, imageId, activityClass, 0);
    }


    public MainMenuItem(int titleId, int imageId, Callable callable) {
        // Delegates with count 0.
        this(titleId, imageId, callable, 0);
    }

    public MainMenuItem(int titleId, int imageId, Callable callable, int count) {
        super(titleId, imageId);
        activityClass = null;
        this.callable = callable;
        this.count = count;
    }

    public Class<T> getActivityClass() {
        return activityClass;
    }

    public Callable getCallable() {
        return callable;
    }

    /**
     * With a listener, its value overwrites the stored count and is returned; for example, a
     * listener returning 3 sets count to 3. Without a listener, the constructor value comes back
     * unchanged.
     */
    public int getCount() {
        if(countListener != null){
            count = countListener.getCount();
        }
        return count;
    }

    /**
     * Action for the menu item that receives a Context and may throw any exception; V is its
     * result type.
     */
    @FunctionalInterface
    public interface Callable<V> {
        V call(Context context) throws Exception;
    }
}
