package it.solnolia.webus.lists.adapter;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.callbacks.PeekAndPopInterface;
import it.solnolia.webus.databinding.ElementSearchBinding;
import it.solnolia.webus.databinding.ItemEmptyBinding;
import it.solnolia.webus.databinding.MapActionBinding;
import it.solnolia.webus.model.BusStopEntry;
import it.solnolia.webus.model.FeatureAction;
import it.solnolia.webus.model.Action;
import it.solnolia.webus.model.ResetAction;
import it.solnolia.webus.model.TrainStopEntry;
import it.solnolia.webus.search.SearchItem;
import it.solnolia.webus.util.UiHelpersKt;
import it.mellania.improvedadapter.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results list. Bus stops, train stops, feature, reset and set-position actions all share
 * the element row. When there are no results, a single placeholder row is shown instead.
 */
public final class SearchResultsAdapter extends d_2 {

  private static final int VIEW_TYPE_EMPTY = 0;
  private static final int VIEW_TYPE_ELEMENT = 1;
  private static final int VIEW_TYPE_MAP_ACTION = 2;

  private final PeekAndPopInterface peekAndPopListener;
  private SearchResultsAdapter.SearchItemListener listener;

  public SearchResultsAdapter(SearchResultsAdapter.SearchItemListener listener, PeekAndPopInterface peekAndPopInterface) {
    super(null, null, null, null, 15, null);
    this.listener = listener;
    this.peekAndPopListener = peekAndPopInterface;
  }

  public SearchItem j(SearchItem searchItem) {
    return searchItem;
  }

  @Override
  public Object j(Object item) {
    return j((SearchItem) item);
  }

  @Override
  public int getItemCount() {
    // Reports one row when there are no results, so the no-results placeholder appears.
    // getItemViewType and SearchItemDiffCallback follow the same rule.
    return m().size() > 0 ? m().size() : 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Only index into the items when there are some, because the placeholder at position 0 has no
    // item behind it. Any element type not listed below also falls back to the empty view type.
    if (m().size() > 0) {
      Action type = ((SearchItem) m().get(position)).getSearchElementType();

      if (type instanceof BusStopEntry) {
        return VIEW_TYPE_ELEMENT;
      } else if (type instanceof TrainStopEntry) {
        return VIEW_TYPE_ELEMENT;
      } else if (type instanceof FeatureAction) {
        return VIEW_TYPE_ELEMENT;
      } else if (type instanceof ResetAction) {
        return VIEW_TYPE_ELEMENT;
      } else if (type instanceof Action.PositionAction.SetPositionAction) {
        return VIEW_TYPE_ELEMENT;
      }

    }
    return VIEW_TYPE_EMPTY;
  }

  @Override
  public DiffUtil.DiffResult i(List oldItems, List newItems, ArrayList oldFilters, ArrayList newFilters, ArrayList oldAttributes, ArrayList newAttributes, boolean oldLoading, boolean newLoading) {

    // Only the two item lists take part in the diff; the filter, attribute and loading arguments
    // are ignored.
    return DiffUtil.calculateDiff(new SearchItemDiffCallback(oldItems, newItems));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    // The placeholder gets the no-results text and icon, since there is no item to read.
    if (viewHolder instanceof EmptyViewHolder) {
      ((EmptyViewHolder) viewHolder).bindEmpty(viewHolder.itemView.getContext().getString(R.string.errors_noResults), ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_asset_105));
    } else if (viewHolder instanceof SearchItemViewHolder) {
      SearchItem element = (SearchItem) m().get(((SearchItemViewHolder) viewHolder).getAdapterPosition());
      ((SearchItemViewHolder) viewHolder).bind((SearchItem) m().get(((SearchItemViewHolder) viewHolder).getAdapterPosition()), listener, peekAndPopListener);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Any view type other than empty and map action gets the element row.
    if (viewType == VIEW_TYPE_EMPTY) {
      ItemEmptyBinding emptyBinding = ItemEmptyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new SearchResultsAdapter.EmptyViewHolder(emptyBinding);
    } else if (viewType == VIEW_TYPE_MAP_ACTION) {
      MapActionBinding mapActionBinding = MapActionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new SearchResultsAdapter.MapActionViewHolder(mapActionBinding);
    } else {
      ElementSearchBinding searchItemBinding = ElementSearchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new SearchResultsAdapter.SearchItemViewHolder(searchItemBinding);
    }
  }


  /**
   * Keeps one row's touch state between events: the down position and time, whether a pending long
   * press may still fire, and its timer.
   */
  public static final class SearchItemViewHolder extends RecyclerView.ViewHolder {

    private final ElementSearchBinding binding;

    public long getStartTime() {
      return startTime;
    }

    private long startTime;
    private float touchDownX;
    private float touchDownY;
    private boolean touchEnabled;
    private CountDownTimer longPressTimer;

    public float getTouchDownX() {
      return touchDownX;
    }

    public float getTouchDownY() {
      return touchDownY;
    }

    public SearchItemViewHolder(ElementSearchBinding elementSearchBinding) {
      super(elementSearchBinding.getRoot());
      this.binding = elementSearchBinding;
      touchEnabled = true;
    }

    public CountDownTimer getLongPressTimer() {
      return longPressTimer;
    }

    public boolean isTouchEnabled() {
      return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
      this.touchEnabled = touchEnabled;
    }

    public void setStartTime(long startTime) {
      this.startTime = startTime;
    }

    public void setTouchDownX(float touchDownX) {
      this.touchDownX = touchDownX;
    }

    public void setTouchDownY(float touchDownY) {
      this.touchDownY = touchDownY;
    }

    public void setLongPressTimer(CountDownTimer longPressTimer) {
      this.longPressTimer = longPressTimer;
    }


    /**
     * Bus stop rows support a tap to select and a 400 ms hold to peek at the stop; other rows only
     * support a tap. Each bind installs a new touch listener, so the captured item always matches
     * the row being shown.
     */
    public void bind(SearchItem search, SearchItemListener searchItemListener, PeekAndPopInterface peekAndPopInterface) {

      binding.setSearch(search);

      binding.getRoot().setOnTouchListener((view, motionEvent) -> {
        if (search.getSearchElementType() instanceof BusStopEntry) {

          // Array so that the long press timer callback can update it
          final boolean[] consumed = {false};

          int action = motionEvent.getAction();
          // Release or cancel disables and drops the pending long-press timer before the switch
          // runs, so its onFinish cannot open the peek after the finger is lifted.
          if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            touchEnabled = false;
            if (longPressTimer != null) {
              longPressTimer.cancel();
            }
            longPressTimer = null;
          }

          switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
              touchDownX = motionEvent.getX();
              touchDownY = motionEvent.getY();
              startTime = motionEvent.getDownTime();

              touchEnabled = true;

              // Fires onFinish once after 400 ms; the 100 ms ticks only log. The peek opens only
              // if no up or cancel arrived in the meantime.
              longPressTimer = new CountDownTimer(400, 100) {
                @Override
                public void onTick(long l) {
                  it.solnolia.webus.util.LoggingKt.logDebugObject(l,"DFFF","Tick");
                }

                @Override
                public void onFinish() {
                  if(touchEnabled) {
                    // Stops the parent from intercepting the rest of the gesture, so the following
                    // move events keep reaching onMove.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    peekAndPopInterface.onTripClicked(((BusStopEntry) search.getSearchElementType()).getBusStop());
                    consumed[0] = false;
                  }
                }
              }.start();
              break;

            case MotionEvent.ACTION_UP:

              float touchUpX = motionEvent.getX();
              float touchUpY = motionEvent.getY();
              long eventTime = motionEvent.getEventTime();

              // Example: down at (100,200) at 1000 ms and up at (104,203) at 1180 ms give deltas
              // of 4 and 3 and 180 ms. That is a tap when the touch slop is at least 4 px.
              if (isTapGesture(getTouchDownX(), touchUpX, getTouchDownY(), touchUpY, getStartTime(), eventTime)) {
                if (searchItemListener != null) {
                  searchItemListener.onItemSelected(search);
                }
                consumed[0] = true;
              } else {
                isLongPress(getTouchDownX(), touchUpX, getTouchDownY(), touchUpY, getStartTime(), eventTime);
              }

              // Cleared so the next gesture starts from its own down event.
              touchDownX = 0;
              touchDownY = 0;
              startTime = 0;

              if (longPressTimer != null) {
                longPressTimer.cancel();
              }
              longPressTimer = null;
              // Called on every up, tap or not, to close any peek the timer opened.
              peekAndPopInterface.onDismiss();
              break;
            case MotionEvent.ACTION_MOVE:
              peekAndPopInterface.onMove(motionEvent);
              break;
          }

          // True only for a recognised tap. Returning false lets the event continue to the view's
          // own handling.
          return consumed[0];
        } else {

          boolean consumed = false;

          int action = motionEvent.getAction();
          if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            touchEnabled = false;
            if (longPressTimer != null) {
              longPressTimer.cancel();
            }
            longPressTimer = null;
          }

          switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

              touchDownX = motionEvent.getX();
              touchDownY = motionEvent.getY();
              startTime = motionEvent.getDownTime();
              touchEnabled = true;
              consumed = false;
              break;
            case MotionEvent.ACTION_UP:

              float touchUpX = motionEvent.getX();
              float touchUpY = motionEvent.getY();
              long eventTime = motionEvent.getEventTime();

              if (isTapGesture(getTouchDownX(), touchUpX, getTouchDownY(), touchUpY, getStartTime(), eventTime)) {
                if (searchItemListener != null) {
                  searchItemListener.onItemSelected(search);
                }
                consumed = true;
              }

              touchDownX = 0;
              touchDownY = 0;
              startTime = 0;

              if (longPressTimer != null) {
                longPressTimer.cancel();
              }
              longPressTimer = null;

              break;
          }

          return consumed;
        }
      });
    }

    /**
     * A tap stays within the system touch slop on both axes and lasts under 250 ms.
     */
    private boolean isTapGesture(float touchDownX, float touchUpX, float touchDownY, float touchUpY, long startTime, long eventTime) {

      float deltaX = Math.abs(touchDownX - touchUpX);
      float deltaY = Math.abs(touchDownY - touchUpY);
      float tapThreshold = ViewConfiguration.get(binding.getRoot().getContext()).getScaledTouchSlop();

      // Check if it's a tap based on the delta and maximum duration
      return (deltaX <= tapThreshold && deltaY <= tapThreshold && (eventTime - startTime) < 250);
    }

    /**
     * Uses the same slop test as a tap but requires more than 400 ms, matching the long-press
     * timer length.
     */
    private boolean isLongPress(float touchDownX, float touchUpX, float touchDownY, float touchUpY, long startTime, long eventTime) {

      float deltaX = Math.abs(touchDownX - touchUpX);
      float deltaY = Math.abs(touchDownY - touchUpY);
      float tapThreshold = ViewConfiguration.get(binding.getRoot().getContext()).getScaledTouchSlop();

      // Check if it's a long press based on the delta and minimum duration
      return (deltaX <= tapThreshold && deltaY <= tapThreshold && (eventTime - startTime) > 400);
    }
  }

  public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
    private final ItemEmptyBinding binding;

    public EmptyViewHolder(ItemEmptyBinding itemEmptyBinding) {
      super(itemEmptyBinding.getRoot());
      this.binding = itemEmptyBinding;
    }

    public void bindEmpty(String text, Drawable icon) {
      this.binding.setText(text);
      this.binding.setIcon(icon);
    }
  }

  public static final class MapActionViewHolder extends RecyclerView.ViewHolder {

    public MapActionViewHolder(MapActionBinding elementSearchScegliMappaActionBinding) {
      super(elementSearchScegliMappaActionBinding.getRoot());
    }

  }


  public interface SearchItemListener {
    void onItemSelected(SearchItem search);
  }
}
