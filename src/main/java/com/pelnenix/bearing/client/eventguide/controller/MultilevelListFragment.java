/*
 * Builds a JavaScriptListQueryCursorModel from the list template named in the arguments and hands
 * it to a PagedListLoader. Each model the loader delivers replaces the fragment's model and is
 * shown through MultilevelListAdapter. When a row near the end is bound, the adapter has the model
 * broadcast for the next page, and the loader answers with a new delivery. Without a template, no
 * loader starts and the empty view shows.
 */
package com.pelnenix.bearing.client.eventguide.controller;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.list.loader.PagedListLoader;
import com.pelnenix.bearing.client.eventguide.list.multilevel.JavaScriptListQueryCursorModel;
import com.pelnenix.bearing.client.global.controller.RecyclerFragment;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.ListTemplate;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a list template's rows of the selected event, in sections, page by page. Arguments: the
 * template's oid as "listTemplateOid"; every string argument is a bind variable of its query.
 */
public class MultilevelListFragment extends RecyclerFragment implements LoaderManager.LoaderCallbacks<PagedListLoader.PagedModel> {

    /**
     * Loader id within this fragment's LoaderManager. initLoader with the same id reconnects to
     * the existing loader, so a recreated view gets the loader that already holds the pages.
     */
    private static final int LOADER_ID = 9;
    /** The next page is asked for when a row this close to the end is shown. */
    private static final int PAGE_THRESHOLD = 5;

    private JavaScriptListQueryCursorModel model;
    private final MultilevelListAdapter adapter = new MultilevelListAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only String-valued arguments become bind variables. listTemplateOid is therefore passed
        // to the query too, and arguments of other types are dropped.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Map<String, Object> bindVariables = new HashMap<>();
        for (String key : args.keySet()) {
            if (args.get(key) instanceof String) {
                bindVariables.put(key, args.getString(key));
            }
        }
        // findByOid may return null; model then stays null, and onViewCreated shows the empty view
        // instead of starting the loader.
        ListTemplate template = ListTemplate.findByOid(getContext(), Event.getSelectedEventOid(), args.getString("listTemplateOid"));
        if (template != null) {
            model = new JavaScriptListQueryCursorModel(template, bindVariables);
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.multilevel_list_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is attached before any data arrives; its count is 0 until the first
        // setModel.
        getRecyclerView().setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.mll_title);
        // With no model, the title is set to null, which leaves it blank.
        title.setText(model != null ? model.getListTitle() : null);
        if (model != null) {
            getLoaderManager().initLoader(LOADER_ID, null, this);
        } else {
            view.findViewById(R.id.mll_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Loader<PagedListLoader.PagedModel> onCreateLoader(int id, Bundle args) {
        // The loader starts from the model built in onCreate. After that it swaps in each
        // next-page model itself.
        return new PagedListLoader(getContext(), model);
    }

    @Override
    public void onLoadFinished(Loader<PagedListLoader.PagedModel> loader, PagedListLoader.PagedModel data) {
        // Keeps the fragment's model in step with the loader's, so later reads see every page
        // loaded so far.
        model = (JavaScriptListQueryCursorModel) data;
        adapter.setModel(model);
        // A delivery can arrive while no view exists, so the empty view is only touched when
        // getView returns one.
        if (getView() != null) {
            getView().findViewById(R.id.mll_empty).setVisibility(model.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<PagedListLoader.PagedModel> loader) {
        // The loader closes the model's cursor on reset, so the adapter drops the model first and
        // stops reading it.
        adapter.setModel(null);
    }

    /** Headers and rows of the model; showing a row near the end asks for the next page. */
    static class MultilevelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER = 0;
        private static final int ROW = 1;

        private JavaScriptListQueryCursorModel model;
        private int count; // taken on delivery, as a page may be loading into the model

        void setModel(JavaScriptListQueryCursorModel model) {
            this.model = model;
            // The count is fixed here and only changes on the next setModel. This keeps
            // RecyclerView's positions within what was delivered, even while another page loads
            // into the same model.
            count = model != null ? model.getCount() : 0;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // A position with a header string is a header. model is non-null whenever count is
            // above 0, so this is only reached with a model.
            return model.getHeaderStringForPosition(position) != null ? HEADER : ROW;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == HEADER ? R.layout.multilevel_list_header : R.layout.multilevel_list_row;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Headers come back as Strings and rows as JSONObjects; an item of any other type
            // leaves the holder's views unchanged.
            Object item = model.getItem(position);
            if (item instanceof String) {
                ((TextView) holder.itemView.findViewById(R.id.mll_header_title)).setText((String) item);
            } else if (item instanceof JSONObject) {
                JSONObject row = (JSONObject) item;
                ((TextView) holder.itemView.findViewById(R.id.mll_row_title)).setText(row.optString("title"));
                ((TextView) holder.itemView.findViewById(R.id.mll_row_subtitle)).setText(row.optString("subtitle"));
            }
            // For example, with count 40 and PAGE_THRESHOLD 5, binding position 35 or later asks
            // for the next page while hasMore is true.
            if (position >= count - PAGE_THRESHOLD && model.hasMore()) {
                model.broadcastPageLoad();
            }
        }
    }
}
