package com.brinelor.fanapp.uiComponents;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.databinding.TileCountBinding;
import com.brinelor.fanapp.model.FantasyRule;
import com.brinelor.fanapp.model.SquadPlayer;

import java.util.ArrayList;

/**
 * Class to help show the counter view
 */
public final class PositionCounterView extends LinearLayout implements View.OnClickListener{

    //Interface to handle item selection.
    public interface PositionCounterListener{

    }

    //The listener to get the click handled.
    PositionCounterListener listener;

    //The data binding (position_counter_view.xml)
    TileCountBinding binding;

    //The model includes the players in this count tile
    android.databinding.ObservableArrayList<SquadPlayer> playerModels = new android.databinding.ObservableArrayList<>();
    //The tile, has info on position and roles
    FantasyRule positionRules;

     //Constructor wants a context..
    public PositionCounterView(final Context context, final PositionCounterListener listener){
        // The inflated layout is attached to this view (attachToRoot true), so the tile's content
        // becomes a child of this LinearLayout.
        super(context);
        this.listener = listener;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.position_counter_view,this,true);
    }

    /**
     * Handle click.
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Any click on the tile scales it to 1.2 over 500 ms. Shrinking the other tiles is left to
        // PositionCounterAnimator.onClick.
        setCurrentViewExpanded(view);

    }

    /**
     * Just set the position tile, no processing
     * @param positionRules
     */
    public final void setPositionRules( final FantasyRule positionRules ) {
        // The rule is stored as well as bound, because PositionCounterAnimator.onClick reads the
        // position back through getPositionRules().
        this.positionRules = positionRules;
        binding.setTile(positionRules);
    }

    /**
     * Sets the current players. Applies directly to the data binding view.
     * @param playerModels
     */
    public final void setPlayerModels( final android.databinding.ObservableArrayList<SquadPlayer> playerModels ) {
        // The same list instance is kept and bound, so getPlayerModels() returns exactly what the
        // binding shows.
        this.playerModels = playerModels;
        this.binding.setItems(playerModels);
    }

    /**
     * Get the player models
     * @return
     */
    public final android.databinding.ObservableArrayList<SquadPlayer> getPlayerModels(){
        return playerModels;
    }

    public final FantasyRule getPositionRules(){
        return positionRules;
    }

    /**
     * Creates a tasteful animation to show the currently expanded count tile.
     * @param view
     */
    private void setCurrentViewExpanded( final View view ){
        // Clears any running view animation before the 500 ms scale-up to 1.2.
        view.clearAnimation();
        //Animate in
        view.animate().setDuration(500).alpha(1.0f).scaleX(1.2f).scaleY(1.2f);
    }

    /**
     * LAYOUT ANIMATOR
     * This class is used to support moving and resizing the view of each position expand animation
     */
    public static final class PositionCounterAnimator implements View.OnClickListener {

        Context context;

        //Just so we can access which tile was pushed..
        public interface PositionSelectionCallback{
            void onPositionSelected(String position);
        }

        //The position views being animated.
        public ArrayList<View> items = new ArrayList<>();

        //these are required for the attached layout view listener to calculate proper layout for our dynamic resize animations.
        public int animatedCount = 0;
        public int totalWidth = 0;

        //Determines layout direction of views.
        public String layoutMode;
        public boolean instant = false;

        //Need this for callback
        PositionSelectionCallback callback;
        public PositionCounterAnimator( final Context context, final PositionSelectionCallback callback ){
            this.context = context;
            this.callback = callback;
        }

        /**
         * Callback for items as they measure their width. Used to get proper layout calculation for animations.
         * @param itemWidth
         */
        public final void onItemMeasured( final int itemWidth ){

            // Neither counter is reset in this class. Layout runs only on the call where
            // animatedCount equals items.size(), so items must be fully added before they report.
            animatedCount++;
            totalWidth += itemWidth;

            if(animatedCount == items.size()){

                //this is mainly used for the horizontal animation
                float offset = 8;

                // The context passed to the constructor must be an Activity, or this cast throws.
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight = metrics.heightPixels;
                int screenWidth = metrics.widthPixels;

                // layoutMode must be set before the last item reports, otherwise equals() throws
                // on null.
                if(layoutMode.equals("TOP_HORIZONTAL")){

                    // 10 dp converted to pixels for the top edge.
                    float top = metrics.density *10;

                    //this centers the items on the page
                    float left = (screenWidth - (totalWidth + items.size() * 8) )/2 ;

                    View previous = null;
                    for (int i = 0; i < items.size(); i++) {

                        View current = items.get(i);

                        //Set the left offset, using the width of current tile, and the initial left offset
                        if(i > 0){
                            // Each later tile starts after the previous tile's width plus the 8 px
                            // gap that the centring sum above also assumes.
                            left += previous.getWidth() + offset;
                        }

                        // The start delay falls by 40 ms per tile (200, 160, 120, 80, 40, 0). It
                        // stays non-negative only up to six tiles, and ViewPropertyAnimator
                        // rejects a negative start delay when instant is false.
                        animateTo(items.get(i), left,top,200-(i*40));
                        previous = items.get(i);
                        // The first tile starts out expanded, as the selected one.
                        if(i == 0){
                            setCurrentViewExpanded(current);
                        };
                    }
                }
                //Vertical stacking
                if(layoutMode.equals("LEFT_VERTICAL")){

                    //margin is from the bottom, given in dp.. so we have to convert to px
                    float mBottomMargin = metrics.density * 135;
                    // Vertical stacking grows upward from 135 dp above the screen bottom.
                    float topOffset = screenHeight - mBottomMargin;
                    View lastButton = null;
                    // Walks from the last item to the first, so the last item sits lowest.
                    for(int i = items.size(); i > 0; i--){
                        View button = items.get(i-1);
                        // The first pass (the last item) keeps the starting offset. Each earlier
                        // item moves up by the height of the one placed below it plus 5 px.
                        if(i <items.size() && lastButton != null){
                            topOffset -= (lastButton.getHeight()+5);

                        }
                        // Delays run from the bottom up; with 4 items the last waits 200 ms and
                        // the first 80 ms.
                        animateTo(button,0,topOffset,(i+1)*40);
                        lastButton = items.get(i-1);
                    }

                }
            }
        }

        /**
         * The animator is standalone, and needs to handle clicks.
         * Resets all items, expands the clicked one and reports its position.
         * @param view
         */
        @Override
        public void onClick(final View view) {
            // Every item returns to scale 1 over 200 ms before the clicked one is enlarged, so
            // only one tile looks expanded.
            for(int i = 0; i < items.size(); i++){
                final View render = items.get(i);
                render.clearAnimation();
                render.animate().setDuration(200).alpha(1.0f).scaleX(1.0f).scaleY(1.0f);
            }
            setCurrentViewExpanded(view);

            // The clicked view must be a PositionCounterView whose rules have been set, or the
            // cast or tile.position fails.
            FantasyRule tile = ((PositionCounterView) view).getPositionRules();

            callback.onPositionSelected(tile.position);

        }

        /**
         * Static method to highlight the selected position.
         * @param view
         */
        private static void setCurrentViewExpanded( final View view ){
            view.clearAnimation();
            //Animate in
            view.animate().setDuration(500).alpha(1.0f).scaleX(1.2f).scaleY(1.2f);
        }

        private void animateTo( final View view, final float x, final float y, final int delay ){
            view.clearAnimation();
            // With instant set, both duration and delay are 0 and views jump into place. Alpha and
            // scale are reset to 1 either way, which undoes any expansion.
            view.animate().translationY(y).setDuration(instant ? 0 : 200).setStartDelay(instant ? 0 : delay).translationX(x).alpha(1.0f).scaleX(1.0f).scaleY(1.0f);;
        }


        /**
         * Layout listener on one position view: reports its width to the animator.
         */
        public static final class WidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
            final PositionCounterAnimator animator;
            final View view;

            @Override
            public final void onGlobalLayout() {
                // Reports the width on every global layout pass. The listener is not removed here, so each
                // further pass adds to the animator's count again. The height read is discarded.
                int width = this.view.getWidth();
                this.view.getHeight();
                this.animator.onItemMeasured(width);
            }

            public WidthListener(PositionCounterAnimator animator, View view) {
                this.animator = animator;
                this.view = view;
            }
        }
    }
}
