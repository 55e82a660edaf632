/*
 * Provides the base for a video player control overlay: it inflates a shared frame plus a subclass
 * layout, shows or hides the controls with a tap, and turns drag gestures into seek and
 * vertical-swipe callbacks. Touches on the background view pass through an enable check and then a
 * GestureDetector, whose callbacks post SHOW or HIDE messages to a Handler that switches
 * visibility and the window's fullscreen flag. The Handler also runs a self-repeating PROGRESS
 * message and a delayed auto-hide, and all three message types are dropped on detach. Subclasses
 * supply the layout and react to playback through the attached MediaPlayerControl.
 */
package qsos.component.player.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import qsos.component.player.R;

public abstract class PlayerController extends FrameLayout implements IMediaController {

    private static final int SHOW = 0;
    private static final int HIDE = 1;
    private static final int PROGRESS = 2;

    /**
     * Message codes for mHandler; they also identify which pending messages show, hide and
     * onDetachedFromWindow cancel.
     */
    protected BaseTouchController touchController;
    // handler for show, hide and progress messages
    private Handler mHandler;
    protected FrameLayout mControllerLayout;
    protected MediaController.MediaPlayerControl mPlayer;
    /**
     * Vertical drag, in pixels, that must build up before one vertical swipe callback fires.
     */
    private static final float MIN_DISTANCE_Y = 20;
    /**
     * Milliseconds the controls stay visible after showWithAutoHide before a HIDE message hides
     * them.
     */
    private static final long AUTO_HIDE_TIME = 6000;
    private OnVideoTouchListener onVideoTouchListener;
    /**
     * oldX/oldY and deltaX/deltaY hold the two most recent touch positions seen during a drag;
     * isLandscape and isLeft are fixed by the first scroll event of each drag.
     */
    private float oldX, oldY, deltaX, deltaY;
    private boolean isLandscape;
    private boolean isEnable = true;
    private ViewGroup toolbar;
    private GestureDetector gestureDetector;
    private float distanceAllY;
    private boolean isLeft;
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A disabled controller consumes every touch without passing it to the gesture
            // detector, so no tap or drag callback runs.
            if (!isEnable) {
                return true;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // The detector has no end-of-scroll callback, so the drag is closed here on
                    // finger lift; only horizontal drags report an end.
                    if (isScrolling) {
                        isScrolling = false;
                        if (isLandscape) {
                            if (null != onVideoTouchListener) {
                                onVideoTouchListener.onScrollOrientationEnd();
                            }
                        }
                    }
                    break;
            }
            return gestureDetector.onTouchEvent(event);
        }
    };

    private boolean isScrolling;

    public MediaController.MediaPlayerControl getPlayer() {
        return mPlayer;
    }

    public PlayerController(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(SHOW);
        mHandler.removeMessages(HIDE);
        mHandler.removeMessages(PROGRESS);
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        // The context must be an Activity, otherwise this cast throws and the view cannot be
        // built.
        setActivity((Activity) context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_controller, this, true);
        View controller = view.findViewById(R.id.layout_controller_bg);
        controller.setOnTouchListener(onTouchListener);
        mControllerLayout = (FrameLayout) view.findViewById(R.id.layout_controller_rl);
        // The subclass layout is placed inside the controller frame, so showing or hiding that
        // frame shows or hides the subclass controls too.
        mControllerLayout.addView(LayoutInflater.from(context).inflate(inflateLayoutById(), this, false));
        mHandler = new Handler(msg -> {
            switch (msg.what) {
                case SHOW:
                    showWithAutoHide();
                    break;
                case HIDE:
                    hide();
                    break;
                case PROGRESS:
                    progress();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isShowing()) {
                    mHandler.sendEmptyMessage(HIDE);
                } else {
                    mHandler.sendEmptyMessage(SHOW);
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for the detector to go on receiving the rest
                // of the gesture and report taps and scrolls.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The first scroll event of a drag only records the start point and picks the
                // axis: for example distanceX 12 and distanceY 5 make it a horizontal drag for its
                // whole length.
                if (!isScrolling) {
                    isScrolling = true;
                    distanceAllY = 0;
                    oldX = e1.getX();
                    oldY = e1.getY();
                    isLandscape = Math.abs(distanceX) >= Math.abs(distanceY);
                    // A drag starting in the left half of the view goes to the left-side vertical
                    // callback, otherwise to the right-side one.
                    isLeft = oldX < getWidth() / 2 ? true : false;
                } else {
                    distanceAllY += distanceY;
                    if (null != onVideoTouchListener) {
                        if (isLandscape) {
                            // The direction compares the previous two recorded positions, so it
                            // trails the latest event by one step.
                            onVideoTouchListener.onScrollOrientation(deltaX > oldX ? true : false);
                        } else {
                            // With distanceY values 8, 8, 8 the sum reaches 24 on the third event,
                            // which passes 20, fires one callback and resets the sum to zero.
                            if (Math.abs(distanceAllY) > MIN_DISTANCE_Y) {
                                distanceAllY = 0;
                                if (isLeft) {
                                    // A smaller y than the earlier position means the finger moved
                                    // up, which is passed as true.
                                    onVideoTouchListener.onScrollVerticalFromLeft(deltaY < oldY ? true : false);
                                } else {
                                    onVideoTouchListener.onScrollVerticalFromRight(deltaY < oldY ? true : false);
                                }
                            }
                        }
                    }
                    oldX = deltaX;
                    oldY = deltaY;
                }
                deltaX = e2.getX();
                deltaY = e2.getY();
                return true;
            }
        });
    }

    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void setOnVideoTouchListener(OnVideoTouchListener onVideoTouchListener) {
        this.onVideoTouchListener = onVideoTouchListener;
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
    }

    @Override
    public boolean isShowing() {
        // Visibility of the controller frame alone decides whether the controls count as shown,
        // which drives the tap toggle.
        return mControllerLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        if (null != activity) {
            // Hiding the controls also enters fullscreen, and show leaves it again, so the status
            // bar follows the controls.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mHandler.removeMessages(HIDE);
        mControllerLayout.setVisibility(View.INVISIBLE);
        if (null != toolbar) {
            toolbar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        if (null != activity) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Cancelling a pending HIDE here means each showWithAutoHide call restarts the full
        // six-second timer.
        mHandler.removeMessages(HIDE);
        mControllerLayout.setVisibility(View.VISIBLE);
        if (null != toolbar) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWithAutoHide() {
        show();
        mHandler.sendEmptyMessageDelayed(HIDE, AUTO_HIDE_TIME);
    }

    @Override
    public void progress() {
        // Each PROGRESS message calls this again, so once started it repeats every 100 ms until
        // the messages are removed on detach.
        mHandler.sendEmptyMessageDelayed(PROGRESS, 100);
    }

    @Override
    public void stop() {
        // Leaves fullscreen and shows the toolbar but does not change the controller frame's
        // visibility.
        if (null != activity) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (null != toolbar) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public abstract int inflateLayoutById();

    public abstract void onSeekToComplete();

    protected <T extends View> T $(@IdRes int id) {
        return (T) findViewById(id);
    }

    protected void playOrPause() {
        if (null == mPlayer) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        // Keeps the controls visible for a further six seconds after a play or pause.
        showWithAutoHide();
    }

    public void seekTo(int progress) {
        if (null == mPlayer) {
            return;
        }
        mPlayer.seekTo(progress);
    }

    public void setToolbar(ViewGroup toolbar) {
        this.toolbar = toolbar;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
        if (isEnable) {
            setVisibility(View.VISIBLE);
        } else {
            // hide runs first so fullscreen is entered and the toolbar hidden before the whole
            // view is made invisible.
            hide();
            setVisibility(View.INVISIBLE);
        }
    }

    public void setTouchController(BaseTouchController touchController) {
        this.touchController = touchController;
    }
}
