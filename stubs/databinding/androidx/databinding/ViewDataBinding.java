// Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the part of the
// data binding runtime that this app's binding classes call.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the generated bindings: maps a layout's tagged and identified views into slots, runs
 * the subclass's executeBindings on the main thread when something changed, and observes LiveData
 * fields with the binding's lifecycle owner.
 */
public abstract class ViewDataBinding implements ViewBinding, Observable {
  private static final String BINDING_TAG_PREFIX = "binding_";

  private final View mRoot;
  protected final DataBindingComponent mBindingComponent;
  private final LiveDataListener[] mLocalFieldObservers;
  private final List<OnPropertyChangedCallback> mCallbacks = new ArrayList<>();
  private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
  private final Runnable mRebindRunnable = () -> {
    synchronized (this) {
      mPendingRebind = false;
    }
    // On API 19 and above, the library's runnable waits until the root is attached to a window;
    // this one always runs at once.
    executePendingBindings();
  };
  private boolean mPendingRebind;
  private boolean mIsExecutingPendingBindings;
  private ViewDataBinding mContainingBinding;
  private LifecycleOwner mLifecycleOwner;

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    // A non-DataBindingComponent argument fails here with ClassCastException, where the library
    // throws IllegalArgumentException. The library also throws IllegalStateException on a thread
    // without a Looper.
    mBindingComponent = (DataBindingComponent) bindingComponent;
    mRoot = root;
    mLocalFieldObservers = new LiveDataListener[localFieldCount];
  }

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  public abstract boolean setVariable(int variableId, Object value);

  protected abstract void executeBindings();

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  @Override
  public View getRoot() {
    return mRoot;
  }

  protected void setRootTag(View view) {
    // Sets the view's plain tag and replaces whatever was there. The library keeps the binding
    // under the keyed tag R.id.dataBinding instead.
    view.setTag(this);
  }

  /** An included binding hands its rebinds to the binding that contains it. */
  protected void setContainedBinding(ViewDataBinding included) {
    if (included != null) {
      included.mContainingBinding = this;
    }
  }

  protected void requestRebind() {
    if (mContainingBinding != null) {
      mContainingBinding.requestRebind();
      return;
    }
    // The library skips the request while the lifecycle owner is below STARTED, and on API 16 and
    // above it uses a Choreographer frame callback instead of this Handler post.
    synchronized (this) {
      if (mPendingRebind) {
        return;
      }
      mPendingRebind = true;
    }
    mUIThreadHandler.post(mRebindRunnable);
  }

  public void executePendingBindings() {
    if (mContainingBinding != null) {
      mContainingBinding.executePendingBindings();
    } else {
      executeBindingsInternal();
    }
  }

  private void executeBindingsInternal() {
    if (mIsExecutingPendingBindings) {
      requestRebind();
      return;
    }
    if (!hasPendingBindings()) {
      return;
    }
    mIsExecutingPendingBindings = true;
    try {
      executeBindings();
    } finally {
      mIsExecutingPendingBindings = false;
    }
  }

  protected static void executeBindingsOn(ViewDataBinding other) {
    other.executeBindingsInternal();
  }

  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    mLifecycleOwner = lifecycleOwner;
    for (LiveDataListener listener : mLocalFieldObservers) {
      if (listener != null) {
        listener.observeWith(lifecycleOwner);
      }
    }
  }

  /**
   * Observes liveData for the field localFieldId, in place of what that field observed before;
   * null only stops the old observation. Returns whether a new registration was made.
   */
  protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
    LiveDataListener listener = mLocalFieldObservers[localFieldId];
    if (listener != null) {
      if (listener.mLiveData == liveData) {
        return false;
      }
      listener.observeWith(null);
      mLocalFieldObservers[localFieldId] = null;
    }
    if (liveData == null) {
      return false;
    }
    listener = new LiveDataListener(localFieldId, liveData);
    mLocalFieldObservers[localFieldId] = listener;
    listener.observeWith(mLifecycleOwner);
    return true;
  }

  @Override
  public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    mCallbacks.add(callback);
  }

  @Override
  public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    mCallbacks.remove(callback);
  }

  public void notifyPropertyChanged(int fieldId) {
    for (OnPropertyChangedCallback callback : new ArrayList<>(mCallbacks)) {
      callback.onPropertyChanged(this, fieldId);
    }
  }

  @SuppressWarnings("unchecked")
  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
      int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        (DataBindingComponent) bindingComponent);
  }

  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
  }

  /**
   * Walks the layout from root and fills numBindings slots: the root by its "layout/..._N" tag,
   * views by their "binding_N" tags, the views of viewsWithIds by id, and each include of a
   * tagged container, in the order includes lists them, by the binding its layout makes.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(DataBindingComponent bindingComponent, View view,
      Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
    if (view.getTag() instanceof ViewDataBinding) {
      return;
    }
    String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
    int tagIndex = -1;
    if (isRoot && tag != null && tag.startsWith("layout")) {
      tagIndex = parseTagInt(tag, tag.lastIndexOf('_') + 1);
    } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
      tagIndex = parseTagInt(tag, BINDING_TAG_PREFIX.length());
    }
    if (tagIndex >= 0) {
      if (bindings[tagIndex] == null) {
        bindings[tagIndex] = view;
      }
    } else if (viewsWithIds != null && view.getId() > 0) {
      int index = viewsWithIds.get(view.getId(), -1);
      if (index >= 0 && bindings[index] == null) {
        bindings[index] = view;
      }
    }
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup viewGroup = (ViewGroup) view;
    int includeSlot = includes == null ? -1 : tagIndex;
    int nextInclude = 0;
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View child = viewGroup.getChildAt(i);
      int includeIndex = includeSlot < 0 ? -1
          : findIncludeIndex(child.getTag(), nextInclude, includes, includeSlot);
      if (includeIndex >= 0) {
        nextInclude = includeIndex + 1;
        // The library binds an included merge layout that spans several consecutive children as
        // one View[] binding. Here, only the single child whose tag matched is bound.
        bindings[includes.indexes[includeSlot][includeIndex]] = DataBindingUtil.bind(
            bindingComponent, child, includes.layoutIds[includeSlot][includeIndex]);
      } else {
        mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
      }
    }
  }

  private static int findIncludeIndex(Object childTag, int minInclude, IncludedLayouts includes,
      int includeSlot) {
    if (!(childTag instanceof String) || includes.layouts[includeSlot] == null) {
      return -1;
    }
    String tag = (String) childTag;
    if (!tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return -1;
    }
    String layoutName = tag.substring("layout/".length(), tag.length() - 2);
    String[] layouts = includes.layouts[includeSlot];
    for (int i = minInclude; i < layouts.length; i++) {
      if (layouts[i].equals(layoutName)) {
        return i;
      }
    }
    return -1;
  }

  private static int parseTagInt(String tag, int start) {
    int value = 0;
    for (int i = start; i < tag.length(); i++) {
      value = value * 10 + (tag.charAt(i) - '0');
    }
    return value;
  }

  /** For each slot of a tagged container: the layouts included there and their slots. */
  protected static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      this.layouts[index] = layouts;
      this.indexes[index] = indexes;
      this.layoutIds[index] = layoutIds;
    }
  }

  private class LiveDataListener implements Observer<Object> {
    private final int mLocalFieldId;
    private final LiveData<?> mLiveData;

    LiveDataListener(int localFieldId, LiveData<?> liveData) {
      mLocalFieldId = localFieldId;
      mLiveData = liveData;
    }

    void observeWith(LifecycleOwner owner) {
      mLiveData.removeObserver(this);
      if (owner != null) {
        mLiveData.observe(owner, this);
      }
    }

    @Override
    public void onChanged(Object value) {
      // The library ignores the value LiveData delivers while updateLiveDataRegistration is still
      // registering. Here that first delivery reaches onFieldChange and may request a rebind.
      if (onFieldChange(mLocalFieldId, mLiveData, 0)) {
        requestRebind();
      }
    }
  }
}
