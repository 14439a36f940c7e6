/*
 * Holds the shared state of the list row presenters: the row view, the currently bound model and
 * the comment manager. The constructor stores the view and manager, then calls the subclass's
 * initViews before any subclass field initializer runs. bind records the model, and unBind is an
 * empty hook that subclasses override to drop listeners.
 */
package com.garrimex.comment.presenter.list;

import android.view.View;

import com.garrimex.comment.CommentManager;
import com.garrimex.comment.model.Model;

public abstract class ListBasePresenter {

    public View view;
    public Model model;
    public CommentManager commentManager;

    public ListBasePresenter(View view,CommentManager commentManager) {
        this.view = view;
        this.commentManager = commentManager;
        // This runs before subclass constructors and field initializers, but after view and
        // commentManager are set, so initViews may use both.
        initViews(view);
    }

    /**
     * Subclasses call this first, so the model field points at the new data before their own
     * rendering and click handlers read it.
     */
    public void bind(Model model){
        this.model = model;
    }

    public void unBind(){

    }

    abstract void initViews(View root);

}
