/*
 * Callback reporting a click on a TreeAdapter node, together with the clicked view and its
 * position.
 */
package app.list.callback;

import android.view.View;

import com.zallerio.recyclerlibrary.adapter.tree.TreeAdapter;

/**
 * <p>
 * 树节点的点击事件
 * </p>
 *
 *
 */
public interface TreeNodeClickListener<E> {
    public void onNodeClick(TreeAdapter.Node<E> node, View view,int position);


}
