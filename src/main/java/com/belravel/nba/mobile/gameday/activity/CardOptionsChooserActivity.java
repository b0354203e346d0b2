/*
 * Shows a two-column grid of fan-type options loaded from a remote config and saves the one the
 * user picks. onCreate reads the config URL and other extras, builds the grid and, on a first
 * visit, an instruction overlay. The loading base class gets that URL from getFullUrlObservable
 * and the result type from getClazz, and the loaded CardOptionsConfig arrives in onDataAvailable,
 * which installs ExperienceAdapter. Tapping a tile sets the shared selectedItem field and rebinds
 * the grid; the confirm button then stores the choice in default shared preferences and hands off
 * to the card list screen.
 */
package com.belravel.nba.mobile.gameday.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.nba.mobile.gameday.data.CardOptionsConfig;
import com.belravel.nba.mobile.home.CardListActivity;
import com.belravel.nba.mobile.home.CardOptionsCardListActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

public class CardOptionsChooserActivity extends RxLoadingActivity<CardOptionsConfig> implements View.OnClickListener
{

    /**
     * These are keys under which the chosen option's path and title are written to default shared
     * preferences on confirm; GAMEDAY_CONFIG_URL is the intent extra that carries the config
     * address.
     */
    public static final String GAMEDAY_TYPE_ID = "gameday experience chooser activity type id";
    public static final String GAMEDAY_TYPE_TITLE = "gameday experience chooser activity title";
    public static final String GAMEDAY_CONFIG_URL = "gameday experience chooser activity config url";

    RecyclerView recyclerView;
    TextView button;

    /**
     * Holds the current choice, which tile clicks write and which both tile binding and confirm
     * read; it stays null until the user taps a tile.
     */
    CardOptionsConfig.GamedayConfigItem selectedItem;
    String configUrl;
    String title;
    String analyticsMajor;
    String analyticsMinor;
    boolean showOptions;

    @Override
    protected Observable<String> getFullUrlObservable()
    {
        // fromCallable defers reading configUrl until the observable is subscribed, so it returns
        // the value onCreate stored from the intent rather than whatever the field held when this
        // method ran.
        return Observable.fromCallable(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return configUrl;
            }
        });
    }

    private static final String GAMEDAY_INSTRUCTIONS_SHOW = "gameday experience chooser activity instruction shown";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Extras are copied into fields before super.onCreate, so configUrl and the others are
        // already set if the base class needs them while it initialises.
        if (getIntent().hasExtra(GAMEDAY_CONFIG_URL)){configUrl = getIntent().getStringExtra(GAMEDAY_CONFIG_URL);}
        if (getIntent().hasExtra(CardListActivity.ACTIVITY_TITLE)){title = getIntent().getStringExtra(CardListActivity.ACTIVITY_TITLE);}
        if (getIntent().hasExtra(CardListActivity.ANALYTICS_MAJOR)){analyticsMajor = getIntent().getStringExtra(CardListActivity.ANALYTICS_MAJOR);}
        if (getIntent().hasExtra(CardListActivity.ANALYTICS_MINOR)){analyticsMinor = getIntent().getStringExtra(CardListActivity.ANALYTICS_MINOR);}
        if (getIntent().hasExtra("cards show options")){showOptions = getIntent().getBooleanExtra("cards show options", false);}

        super.onCreate(savedInstanceState);
        setTitle("");

        setContentView(R.layout.activity_gameday_exp);
        recyclerView = findViewById(R.id.gameday_exp_recycler_View);
        if (recyclerView != null)
        {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }

        button = findViewById(R.id.gameday_confirm_button);
        if (button != null){button.setOnClickListener(this);}

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag defaults to false, so a fresh install shows the overlay.
        boolean instructionViewed = preferences.getBoolean(GAMEDAY_INSTRUCTIONS_SHOW, false);

        // Show the instruction overlay once; tapping it dismisses it for good
        if (!instructionViewed)
        {
            final ViewGroup rootView = (ViewGroup)superFindViewById(android.R.id.content);
            // Inflating with rootView as parent but attachToRoot false gives the overlay the
            // content frame's layout params; addView below then stacks it above the screen
            // content.
            final View overlay = LayoutInflater.from(this).inflate(R.layout.instruction_overlay, rootView, false);
            ImageView instructionImage = overlay.findViewById(R.id.instruction_overlay_image_view);
            instructionImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.card_options_select_overlay));
            rootView.addView(overlay);
            overlay.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    rootView.removeView(overlay);
                    // The flag is saved only on tap, so leaving the screen without tapping shows
                    // the overlay again on the next visit.
                    preferences.edit().putBoolean(GAMEDAY_INSTRUCTIONS_SHOW, true).apply();
                }
            });
        }
    }

    @Override
    public void onClick(View view)
    {
        // Every click, whether or not it is the confirm button, also reaches super.onClick at the
        // end.
        if (view.getId() == button.getId())
        {
            // A selection without a path counts as no selection, so confirm is refused and an
            // error dialog is shown instead.
            if (selectedItem == null || TextUtils.isEmpty(selectedItem.getPath()))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.error)
                        .setMessage("Must select your fan type for gameday experience")
                        .setPositiveButton(com.belrelia.app.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            else
            {
                // The choice is saved with apply, which writes asynchronously, before the next
                // screen starts.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString(GAMEDAY_TYPE_ID, selectedItem.getPath())
                        .putString(GAMEDAY_TYPE_TITLE, selectedItem.getTitle())
                        .apply();

                // The next screen receives the chosen path as its loading path, plus the same
                // config URL and title, with options always shown.
                Intent intent = new Intent(this, CardOptionsCardListActivity.class);
                intent.putExtra(CardListActivity.LOADING_PATH, selectedItem.getPath());
                intent.putExtra("card options config file location", configUrl);

                intent.putExtra(CardListActivity.ACTIVITY_TITLE, title);
                intent.putExtra("cards show options", true);
                // Analytics extras are forwarded only when non-empty, so the next screen sees them
                // as absent rather than blank.
                if (!TextUtils.isEmpty(analyticsMajor))
                {
                    intent.putExtra(CardListActivity.ANALYTICS_MAJOR, analyticsMajor);
                }
                if (!TextUtils.isEmpty(analyticsMinor))
                {
                    intent.putExtra(CardListActivity.ANALYTICS_MINOR, analyticsMinor);
                }
                startActivity(intent);
                // Finishing removes the chooser from the back stack, so Back from the card list
                // does not return here.
                finish();
            }
        }

        super.onClick(view);
    }

    @Override
    protected void onDataAvailable(CardOptionsConfig cardOptionsConfig)
    {
        ExperienceAdapter adapter = new ExperienceAdapter(cardOptionsConfig);
        // hideSpinner runs only after the adapter is set.
        recyclerView.setAdapter(adapter);

        hideSpinner();
    }

    @Override
    protected Class getClazz()
    {
        return CardOptionsConfig.class;
    }


    private class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iconView;
        TextView label;

        public ViewHolder(View itemView)
        {
            super(itemView);

            iconView = itemView.findViewById(R.id.gameday_exp_icon);
            label = itemView.findViewById(R.id.gameday_exp_label);
        }


    }

    /**
     * Binds the config's items one-to-one to grid tiles and tracks the selection through the
     * activity's selectedItem field.
     */
    private class ExperienceAdapter extends RecyclerView.Adapter<CardOptionsChooserActivity.ViewHolder>
    {
        private ArrayList<CardOptionsConfig.GamedayConfigItem> items;

        ExperienceAdapter(CardOptionsConfig cardOptionsConfig)
        {
            items = cardOptionsConfig.getItems();
        }

        @Override
        public CardOptionsChooserActivity.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            return new CardOptionsChooserActivity.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gameday_exp_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final CardOptionsChooserActivity.ViewHolder holder, int i)
        {
            Picasso.get().load(items.get(i).getImageUrl()).into(holder.iconView);
            holder.label.setText(items.get(i).getTitle());

            // Both branches set the colour because recycled tile views keep their last colour;
            // without the else branch, a reused highlighted view would stay highlighted. The
            // selection is matched to an item with equals.
            if (selectedItem != null && selectedItem.equals(items.get(i)))
            {
                ((CardView)holder.itemView).setCardBackgroundColor(ContextCompat.getColor(CardOptionsChooserActivity.this, R.color.team_primary));
            }
            else
            {
                ((CardView)holder.itemView).setCardBackgroundColor(ContextCompat.getColor(CardOptionsChooserActivity.this, android.R.color.white));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The position is read at click time rather than taken from the bound i, which
                    // can be stale after rebinding; NO_POSITION means the holder is no longer tied
                    // to an item, so the click is ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    selectedItem = items.get(holder.getAdapterPosition());
                    // Rebinding everything repaints both tiles: selecting item 3 after item 0
                    // turns tile 0 white and tile 3 team-coloured.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }
    }
}
