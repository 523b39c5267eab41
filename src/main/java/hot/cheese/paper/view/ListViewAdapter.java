package hot.cheese.paper.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter whose rows are views that load one item each. A recycled row loads its new item.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

    public interface LoadableView<T> {
        void loadData(T data);
    }

    private ArrayList<T> data = new ArrayList<T>();

    /**
     * @return a new row, which must implement LoadableView of T
     */
    protected abstract View createView(Context context);

    public void updateData(ArrayList<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView(parent.getContext());
        ((LoadableView<T>) view).loadData(getItem(position));
        return view;
    }
}
