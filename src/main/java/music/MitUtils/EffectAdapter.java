/*
 * Binds effect names to plain text rows and colours the tapped row. Each tap reports the row's
 * position to the click listener, then, if one is set, the stored progress to the progress
 * listener.
 */
package music.MitUtils;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The effect list: one row per name; a tap marks the row and reports the effect and its strength. */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {
    public interface EffectClickListener {
        void onEffectClick(int position);
    }

    public interface EffectProgressListener {
        void onProgress(int progress);
    }

    public String[] names;
    public EffectClickListener clickListener;
    public EffectProgressListener progressListener;
    /**
     * markedColor and color are colour resource IDs, resolved by getColor at bind time; marked is
     * the tapped position, and -1 while no row is tapped.
     */
    public int markedColor, color, progress, marked = -1;
    public boolean keepProgress;

    public EffectAdapter(String[] names, EffectClickListener clickListener, int markedColor, int color, int progress, boolean keepProgress) {
        this.names = names;
        this.clickListener = clickListener;
        this.markedColor = markedColor;
        this.color = color;
        this.progress = progress;
        this.keepProgress = keepProgress;
    }

    public void setProgressListener(EffectProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {
        public EffectHolder(TextView name) {
            super(name);
        }
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare TextView, as wide as its text plus padding and as tall as the list.
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        name.setPadding(24, 0, 24, 0);
        name.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new EffectHolder(name);
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(names[position]);
        name.setTextColor(name.getContext().getColor(position == marked ? markedColor : color));
        name.setOnClickListener(v -> {
            // Reads the holder's adapter position at tap time rather than the bound position, so
            // the value stays right if rows have moved since binding.
            marked = holder.getAdapterPosition();
            // Rebinds every row so the previously marked row returns to the normal colour.
            notifyDataSetChanged();
            clickListener.onEffectClick(marked);
            if (progressListener != null) {
                // This is always the progress given to the constructor; nothing in the adapter
                // changes it.
                progressListener.onProgress(progress);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
