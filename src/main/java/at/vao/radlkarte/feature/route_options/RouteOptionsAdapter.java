/*
 * Shows each route option as one of three row kinds, chosen by the item's type(). Each holder
 * binds an item's text and selection state. When the user changes a row, the holder changes the
 * selection on that same item object. It then reports the item and its position through
 * RouteOptionChangedListener. Because setData copies only references, those changes are visible to
 * whoever supplied the items. Spinner rows build a SpinnerItemAdapter over the item's spinnerItems
 * and keep exactly one entry selected after a user choice.
 */
package at.vao.radlkarte.feature.route_options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.databinding.AdapterRouteOptionsSelectableOptionBinding;
import at.vao.radlkarte.databinding.AdapterRouteOptionsSpinnerOptionBinding;
import at.vao.radlkarte.databinding.AdapterRouteOptionsSwitchOptionBinding;
import at.vao.radlkarte.databinding.AdapterSpinnerItemBinding;
import at.vao.radlkarte.databinding.AdapterSpinnerItemDropdownBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the route options: selectable buttons, switches and spinners, whose entries are the
 * spinner items. Every change is marked on the item and reported with the row position.
 */
class RouteOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the same item objects as the caller's list, not copies, so setSelected calls here
     * change the caller's items.
     */
    private final List<RouteOptionsAdapterItem> data = new ArrayList<>();
    private final RouteOptionChangedListener listener;

    RouteOptionsAdapter(RouteOptionChangedListener listener) {
        this.listener = listener;
    }

    void setData(List<RouteOptionsAdapterItem> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // This value is the viewType that onCreateViewHolder switches on.
        return data.get(position).type();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case RouteOptionsAdapterItem.Type.SELECTABLE:
                return new SelectableViewHolder(AdapterRouteOptionsSelectableOptionBinding.inflate(inflater, parent, false));
            case RouteOptionsAdapterItem.Type.SPINNER:
                return new SpinnerViewHolder(AdapterRouteOptionsSpinnerOptionBinding.inflate(inflater, parent, false));
            // Any type other than SELECTABLE or SPINNER, including an unknown value, gets a switch
            // row.
            default:
                return new SwitchViewHolder(AdapterRouteOptionsSwitchOptionBinding.inflate(inflater, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RouteOptionsAdapterItem item = data.get(position);
        // Dispatches on the holder class, which follows the viewType choice made in
        // onCreateViewHolder.
        if (holder instanceof SelectableViewHolder) {
            ((SelectableViewHolder) holder).setData(item);
        } else if (holder instanceof SpinnerViewHolder) {
            ((SpinnerViewHolder) holder).setData(item);
        } else {
            ((SwitchViewHolder) holder).setData(item);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class SelectableViewHolder extends RecyclerView.ViewHolder {
        private final AdapterRouteOptionsSelectableOptionBinding binding;
        private RouteOptionsAdapterItem item;

        SelectableViewHolder(AdapterRouteOptionsSelectableOptionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder. It reads the item field at click time, so it always acts on the
            // item most recently bound. For example, an item with selected false becomes true and
            // is then reported.
            binding.actionRouteOptionsSelectableItem.setOnClickListener(v -> {
                item.setSelected(!item.isSelected());
                // getAdapterPosition returns NO_POSITION (-1) if the row is no longer in the
                // adapter when clicked.
                listener.onRouteOptionChanged(item, getAdapterPosition());
            });
        }

        void setData(RouteOptionsAdapterItem item) {
            this.item = item;
            binding.actionRouteOptionsSelectableItem.setText(item.displayText());
            binding.actionRouteOptionsSelectableItem.setSelected(item.isSelected());
        }
    }

    class SwitchViewHolder extends RecyclerView.ViewHolder {
        private final AdapterRouteOptionsSwitchOptionBinding binding;

        SwitchViewHolder(AdapterRouteOptionsSwitchOptionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(RouteOptionsAdapterItem item) {
            // The listener is removed while the stored state is shown, so binding reports nothing.
            binding.switchRouteOption.setOnCheckedChangeListener(null);
            binding.switchRouteOption.setText(item.displayText());
            binding.switchRouteOption.setChecked(item.isSelected());
            // A new listener per bind captures this bind's item, so a recycled switch never
            // reports the old item.
            binding.switchRouteOption.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.setSelected(isChecked);
                listener.onRouteOptionChanged(item, getAdapterPosition());
            });
        }
    }

    class SpinnerViewHolder extends RecyclerView.ViewHolder {
        private final AdapterRouteOptionsSpinnerOptionBinding binding;

        SpinnerViewHolder(AdapterRouteOptionsSpinnerOptionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The chosen entry becomes the only selected spinner item.
         */
        void setData(RouteOptionsAdapterItem item) {
            binding.outputRouteOptionsSpinnerTitle.setText(item.displayText());
            // A null entry list is treated as empty, so the spinner shows nothing and no selection
            // is restored.
            List<RouteOptionsAdapterItem> spinnerItems = item.spinnerItems() != null ? item.spinnerItems() : new ArrayList<>();

            // The listener is cleared before the adapter and selection are set, so restoring the
            // stored choice does not count as a user change.
            binding.spinnerRouteOption.setOnItemSelectedListener(null);
            binding.spinnerRouteOption.setAdapter(new SpinnerItemAdapter(binding.getRoot().getContext(), spinnerItems));
            // If several entries are marked selected, the last one wins. For example, entries 0
            // and 2 selected give selection 2.
            for (int i = 0; i < spinnerItems.size(); i++) {
                if (spinnerItems.get(i).isSelected()) {
                    binding.spinnerRouteOption.setSelection(i, false);
                }
            }
            binding.spinnerRouteOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing the entry that is already selected, such as the restored one when
                    // the spinner first reports its selection, changes nothing and reports
                    // nothing.
                    if (spinnerItems.get(position).isSelected()) {
                        return;
                    }
                    // Makes the choice exclusive. For example, picking index 1 of three entries
                    // leaves false, true, false.
                    for (int i = 0; i < spinnerItems.size(); i++) {
                        spinnerItems.get(i).setSelected(i == position);
                    }
                    // Reports the parent option item, whose spinner entries now hold the new
                    // choice, not the chosen entry itself.
                    listener.onRouteOptionChanged(item, getAdapterPosition());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Shows the spinner items by their display text.
     */
    private static class SpinnerItemAdapter extends ArrayAdapter<RouteOptionsAdapterItem> {

        SpinnerItemAdapter(Context context, List<RouteOptionsAdapterItem> items) {
            // The resource id 0 is never used, because both view methods below inflate their own
            // bindings.
            super(context, 0, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled view is rebound rather than inflated again.
            AdapterSpinnerItemBinding binding = convertView == null
                    ? AdapterSpinnerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : AdapterSpinnerItemBinding.bind(convertView);
            binding.getRoot().setText(getItem(position).displayText());
            return binding.getRoot();
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            // The open list uses a separate dropdown layout from the closed spinner view.
            AdapterSpinnerItemDropdownBinding binding = convertView == null
                    ? AdapterSpinnerItemDropdownBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : AdapterSpinnerItemDropdownBinding.bind(convertView);
            binding.getRoot().setText(getItem(position).displayText());
            return binding.getRoot();
        }
    }

    interface RouteOptionChangedListener {
        void onRouteOptionChanged(RouteOptionsAdapterItem item, int position);
    }
}
