/*
 * Builds the player-picking screen of a lineup. It reads a match or tournament contest plus
 * contest rules from its arguments or saved state, and requests the squad when its view is
 * created. On the ApiListener callback it re-applies earlier picks and fills a ViewPager with one
 * page per rule position, while currentRule and the hosting PoolListener follow the visible page.
 * Through PlayerListener, isPlayerSelected checks a candidate against squad, category, salary,
 * team and foreign limits, and onPlayerToggled records the pick, both working on the shared
 * selectedPlayers and totalSalary. Five header buttons sort every position's player list in place
 * and rebuild the pager.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.CreateLineupActivity;
import com.brinelor.fanapp.adapter.SectionPagerAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MatchSquadRequest;
import com.brinelor.fanapp.api.TournamentSquadRequest;
import com.brinelor.fanapp.callback.PlayerListener;
import com.brinelor.fanapp.callback.PoolListener;
import com.brinelor.fanapp.callback.TextHolder;
import com.brinelor.fanapp.model.ContestRules;
import com.brinelor.fanapp.model.FantasyRule;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.RulesBottomSheet;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class PlayersFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ApiListener, TextHolder, PlayerListener {
    /**
     * Orders by points ascending after parsing the points strings as doubles, so "10.5" sorts
     * after "9"; a value that doesn't parse throws NumberFormatException out of Collections.sort,
     * which sortPlayers catches.
     */
    public static Comparator<SquadPlayer> pointsComparator = new Comparator() {
        @Override
        public final int compare(Object first, Object second) {
            SquadPlayer player = (SquadPlayer) first;
            SquadPlayer other = (SquadPlayer) second;
            return Double.compare(Double.parseDouble(player.points), Double.parseDouble(other.points));
        }
    };
    /**
     * Same numeric parsing as pointsComparator but on selectedPercent, so "12.5" comes before
     * "40"; ordering is ascending and sortPlayers reverses the list for descending.
     */
    public static Comparator<SquadPlayer> selectionComparator = new Comparator() {
        @Override
        public final int compare(Object first, Object second) {
            SquadPlayer player = (SquadPlayer) first;
            SquadPlayer other = (SquadPlayer) second;
            return Double.compare(Double.parseDouble(player.selectedPercent), Double.parseDouble(other.selectedPercent));
        }
    };
    /**
     * Compares the integer salaries explicitly instead of subtracting, so 9 versus 8 gives 1, 8
     * versus 8 gives 0 and 8 versus 9 gives -1.
     */
    public static Comparator<SquadPlayer> salaryComparator = new Comparator() {
        @Override
        public final int compare(Object first, Object second) {
            SquadPlayer player = (SquadPlayer) first;
            SquadPlayer other = (SquadPlayer) second;
            int salary = player.salary;
            int otherSalary = other.salary;
            if (salary > otherSalary) {
                return 1;
            }
            return salary == otherSalary ? 0 : -1;
        }
    };
    /**
     * Plain String.compareTo on teamDesc, so the order is case-sensitive with uppercase letters
     * before lowercase ones, and a null teamDesc throws NullPointerException.
     */
    public static Comparator<SquadPlayer> teamComparator = new Comparator<SquadPlayer>() {
        @Override
        public final int compare(SquadPlayer player, SquadPlayer other) {
            return player.teamDesc.compareTo(other.teamDesc);
        }
    };
    /**
     * Case-sensitive lexicographic order on name, as with teamComparator, so "Zed" comes before
     * "adam".
     */
    public static Comparator<SquadPlayer> nameComparator = new Comparator<SquadPlayer>() {
        @Override
        public final int compare(SquadPlayer player, SquadPlayer other) {
            return player.name.compareTo(other.name);
        }
    };
    Context context;
    ViewPager viewPager;
    Match match;
    TournamentContestList tournamentContest;
    ContestRules contestRules;
    PoolListener poolListener;
    /**
     * The position whose page is showing; set to the first position after a successful load and to
     * the selected page in onPageSelected, and passed along with every selectedPlayers update to
     * poolListener.
     */
    FantasyRule currentRule;
    SubText pointsSort;
    SubText salarySort;
    SubText selectionSort;
    SubText teamSort;
    SubText nameSort;
    String tournamentFantasy;
    /**
     * Players picked so far; replaced by the list passed to newInstance on first creation, but
     * left as this empty list when state is restored, since onSaveInstanceState doesn't store it.
     */
    ArrayList<SquadPlayer> selectedPlayers = new ArrayList();
    /**
     * Running salary of the picks as kept by onApiResult and onPlayerToggled; isPlayerSelected
     * compares it plus the candidate's salary with contestRules.salaryCap.
     */
    int totalSalary = 0;
    /**
     * Pager index captured in sortPlayers before the adapter is replaced, so the user stays on the
     * same position page.
     */
    int currentPage = 0;
    /**
     * Per-header sort state: empty until the first click, then "ASC" or "DESC"; onClick reads it
     * to choose the next direction.
     */
    String pointsOrder = "";
    String salaryOrder = "";
    String selectionOrder = "";
    String teamOrder = "";
    String nameOrder = "";

    /**
     * Packs the inputs into arguments under the keys that onCreate and onSaveInstanceState also
     * use; match or tournamentContestList may be null, and onCreateView picks the squad request by
     * which one is set.
     */
    public static PlayersFragment newInstance(Match match, ContestRules contestRules, ArrayList<SquadPlayer> selectedPlayers, String tournamentFantasy, TournamentContestList tournamentContestList) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("match_model", match);
        bundle.putParcelable("fantasy_rules", contestRules);
        bundle.putParcelableArrayList("selected_players", selectedPlayers);
        // A null or empty tournamentFantasy is left out entirely, so onCreate sees it as absent
        // and no tournament squad request is made.
        if (tournamentFantasy != null && !tournamentFantasy.isEmpty()) {
            bundle.putString("tournament_fantasy", tournamentFantasy);
        }
        bundle.putParcelable("tournament_contest", tournamentContestList);
        PlayersFragment playersFragment = new PlayersFragment();
        playersFragment.setArguments(bundle);
        return playersFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    /**
     * Handles both squad responses. On success it resets totalSalary, rebuilds it from the picks
     * found in the new squad, replaces the pager adapter and reports the first position to
     * poolListener; on failure it shows an indefinite snackbar with a retry action.
     */
    @Override
    public final void onApiResult(ApiListener.ApiResult apiResult) {
        // Passes when either test holds; after onDetach both fail, so a late response doesn't
        // reach the cleared poolListener.
        if (getActivity() != null || this.isAdded()) {
            // Responses with other tags are ignored and leave the progress dialog as it is.
            if (apiResult.tag.equals("GET_MATCH_SQUAD") || apiResult.tag.equals("GET_TOURNAMENT_SQUAD")) {
                DialogHelper.hideProgress("loading_discover");
                if (apiResult.status.equals("success")) {
                    if (this.contestRules != null) {
                        // Resetting first means a repeated load, for instance after the retry,
                        // yields only the salary of the carried-over picks rather than adding to
                        // an earlier total.
                        this.totalSalary = 0;
                        if (this.selectedPlayers != null && this.selectedPlayers.size() > 0) {
                            ArrayList<SquadPlayer> previousSelection = this.selectedPlayers;
                            // Carry the flags of the already picked players over to the freshly loaded squad
                            for (int i = 0; i < this.contestRules.positions.size(); i++) {
                                ArrayList<SquadPlayer> squad = this.contestRules.positions.get(i).ruleDetails;
                                for (int i2 = 0; i2 < squad.size(); i2++) {
                                    SquadPlayer squadPlayer = squad.get(i2);
                                    for (int i3 = 0; i3 < previousSelection.size(); i3++) {
                                        SquadPlayer selectedPlayer = previousSelection.get(i3);
                                        // Matching uses the player id with case-sensitive equals,
                                        // whereas onPlayerToggled compares ids ignoring case.
                                        if (selectedPlayer.player.equals(squadPlayer.player)) {
                                            squadPlayer.isLocked = true;
                                            selectedPlayer.isLocked = true;
                                            // totalSalary is added to for each match after being
                                            // reset first, so two carried-over players with
                                            // salaries 9 and 8 leave it at 17 after every
                                            // successful squad load.
                                            this.totalSalary += squadPlayer.salary;
                                            // Only one role is copied, by priority captain, vice
                                            // captain, substitute, man of match; the man-of-match
                                            // flag rides along with captain or vice captain, so a
                                            // captain also flagged as substitute comes across as
                                            // captain only.
                                            if (selectedPlayer.isCaptain) {
                                                squadPlayer.isCaptain = true;
                                                selectedPlayer.isCaptain = true;
                                                if (selectedPlayer.isManOfMatch) {
                                                    squadPlayer.isManOfMatch = true;
                                                    selectedPlayer.isManOfMatch = true;
                                                }
                                            } else if (selectedPlayer.isViceCaptain) {
                                                squadPlayer.isViceCaptain = true;
                                                selectedPlayer.isViceCaptain = true;
                                                if (selectedPlayer.isManOfMatch) {
                                                    squadPlayer.isManOfMatch = true;
                                                    selectedPlayer.isManOfMatch = true;
                                                }
                                            } else if (selectedPlayer.isSubstitute) {
                                                squadPlayer.isSubstitute = true;
                                                selectedPlayer.isSubstitute = true;
                                            } else if (selectedPlayer.isManOfMatch) {
                                                squadPlayer.isManOfMatch = true;
                                                selectedPlayer.isManOfMatch = true;
                                            } else {
                                                // A pick with none of the role flags keeps the lock
                                                // already set above and the loop moves to the next
                                                // selected entry.
                                                continue;
                                            }
                                            squadPlayer.isLocked = true;
                                            selectedPlayer.isLocked = true;
                                        }
                                    }
                                }
                            }
                        }
                        // The adapter gets the match or the tournament contest, whichever is set,
                        // mirroring how the request was chosen; with neither, the pager keeps its
                        // current adapter.
                        SectionPagerAdapter sectionPagerAdapter;
                        if (this.match != null) {
                            sectionPagerAdapter = new SectionPagerAdapter(getActivity().getSupportFragmentManager(), this.contestRules.positions, this.match, null);
                        } else if (this.tournamentContest != null) {
                            sectionPagerAdapter = new SectionPagerAdapter(getActivity().getSupportFragmentManager(), this.contestRules.positions, null, this.tournamentContest);
                        } else {
                            sectionPagerAdapter = null;
                        }
                        if (sectionPagerAdapter != null) {
                            this.viewPager.setAdapter(sectionPagerAdapter);
                            sectionPagerAdapter.notifyDataSetChanged();
                        }
                        // With no positions, currentRule stays as it was and poolListener hears
                        // nothing from this load.
                        if (this.contestRules.positions.size() > 0) {
                            this.currentRule = this.contestRules.positions.get(0);
                            this.poolListener.onPlayersChanged(this.selectedPlayers, this.currentRule);
                        }
                    }
                } else {
                    // The host must be a CreateLineupActivity or this cast throws
                    // ClassCastException.
                    final CreateLineupActivity createLineupActivity = (CreateLineupActivity) this.context;
                    SnackbarUtils.makeSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.dialog_data_error, new Object[]{getString(R.string.data_player_squad)}), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // The retry is only issued for a match contest, passing the activity
                            // as both listener and context and showing the same progress key that
                            // onApiResult hides; for a tournament the action sends nothing.
                            if (PlayersFragment.this.match != null) {
                                DialogHelper.showProgress(createLineupActivity, "loading_discover");
                                new MatchSquadRequest(createLineupActivity, createLineupActivity, PlayersFragment.this.match.matchId, PlayersFragment.this.contestRules);
                            }
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Keeps selectedPlayers and totalSalary in step with a pick (selected true) or an un-pick,
     * then pushes the updated list and current position to poolListener.
     */
    @Override
    public final void onPlayerToggled(SquadPlayer player, boolean selected) {
        int i = 0;
        if (selected) {
            // A newly picked player is cleared of the substitute flag before joining the list.
            player.isSubstitute = false;
            // There is no duplicate check: the same player toggled on twice is added twice and its
            // salary counted twice.
            this.selectedPlayers.add(player);
            this.totalSalary += player.salary;
        } else {
            // Removes only the first entry whose id matches ignoring case, so "abc12" removes
            // "ABC12".
            while (i < this.selectedPlayers.size()) {
                if (this.selectedPlayers.get(i).player.toUpperCase().equals(player.player.toUpperCase())) {
                    this.selectedPlayers.remove(i);
                    break;
                }
                i++;
            }
            // The salary comes off even if no entry matched, so with totalSalary 17, un-picking a
            // player with salary 8 leaves 9 either way.
            this.totalSalary -= player.salary;
        }
        this.poolListener.onPlayersChanged(this.selectedPlayers, this.currentRule);
    }

    @Override
    public final String getText() {
        return "players";
    }

    /**
     * Jumps the pager to the first position whose name equals the given text exactly; an unknown
     * name leaves the page unchanged.
     */
    @Override
    public final void setText(String position) {
        for (int i = 0; i < this.contestRules.positions.size(); i++) {
            if (this.contestRules.positions.get(i).position.equals(position)) {
                this.viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Returns whether the candidate may be added: every limit is computed first, then the first
     * failing check in the order squad size, category, salary, team, foreign shows a snackbar with
     * a Rules action and returns false; true means all passed.
     */
    @Override
    public final boolean isPlayerSelected(SquadPlayer player) {
        // Full when one more would exceed totalPlayers, e.g. 11 picks with totalPlayers 11 gives
        // 12 > 11.
        boolean squadFull = this.selectedPlayers.size() + 1 > this.contestRules.totalPlayers;
        int remainingSalary;
        // remainingSalary is -1 when the candidate fits under the cap and otherwise the room left;
        // with cap 100, total 92 and salary 9 it is 8, and with total 100 it is 0.
        if (this.totalSalary + player.salary > this.contestRules.salaryCap) {
            remainingSalary = this.contestRules.salaryCap - this.totalSalary;
        } else {
            remainingSalary = -1;
        }
        int teamCount = 0;
        for (int i = 0; i < this.selectedPlayers.size(); i++) {
            SquadPlayer other = this.selectedPlayers.get(i);
            // Only entries whose isLocked (picked) flag is set count towards the per-team limit, and team
            // ids are compared ignoring case.
            if (other.isLocked && player.team.toUpperCase().equals(other.team.toUpperCase())) {
                teamCount++;
            }
        }
        // With maximumPlayers 7 and 7 locked picks from the candidate's team, 8 > 7 marks the team
        // full.
        boolean teamFull = teamCount + 1 > this.contestRules.maximumPlayers;
        // Found ignoring case; if no position matches, findCategory returns the last position
        // checked, whose limits are then used.
        FantasyRule findCategory = findCategory(player.position);
        int categoryCount = 0;
        boolean categoryFull = false;
        // Counts every selected entry, locked or not, whose position equals the category's
        // position exactly; full once the count reaches maxPlayers, e.g. 4 picks with maxPlayers
        // 4.
        for (int i = 0; i < this.selectedPlayers.size(); i++) {
            if (this.selectedPlayers.get(i).position.equals(findCategory.position)) {
                categoryCount++;
                if (categoryCount >= findCategory.maxPlayers) {
                    categoryFull = true;
                }
            }
        }
        int maxForeign = this.contestRules.foreignPlayerCount;
        int foreignCount = 0;
        // As for teams, only locked entries count here.
        for (int i = 0; i < this.selectedPlayers.size(); i++) {
            SquadPlayer other = this.selectedPlayers.get(i);
            if (other.isLocked && other.isForeignPlayer) {
                foreignCount++;
            }
        }
        // The candidate counts only if foreign; with foreignPlayerCount 4 and 4 locked foreign
        // picks, a foreign candidate gives 5 > 4 and is refused while a local one passes this
        // test.
        if (player.isForeignPlayer) {
            foreignCount++;
        }
        boolean foreignFull = foreignCount > maxForeign;
        if (squadFull) {
            showSnackbar(getView(), String.format(getString(R.string.maximum_player_selection_limit), new Object[]{Integer.valueOf(this.contestRules.totalPlayers)}), 0, this.contestRules);
            return false;
        } else if (categoryFull) {
            findCategory = findCategory(player.position);
            showSnackbar(getView(), String.format(getString(R.string.categorised_rule), new Object[]{Integer.valueOf(findCategory.minPlayers), Integer.valueOf(findCategory.maxPlayers), findCategory.title.toUpperCase()}), 0, this.contestRules);
            return false;
        } else if (remainingSalary >= 0) {
            String format = String.format(getString(R.string.select_player_within_remaining_salary), new Object[]{Integer.valueOf(remainingSalary)});
            // Zero room gets a fixed over-the-limit message instead of the formatted remaining
            // amount.
            if (remainingSalary == 0) {
                format = getString(R.string.you_have_crossed_salary_limit);
            }
            showSnackbar(getView(), format, 0, this.contestRules);
            return false;
        } else if (teamFull) {
            showSnackbar(getView(), String.format(getString(R.string.team_based_minimum_maximum_selection), new Object[]{Integer.valueOf(this.contestRules.maximumPlayers)}), -1, this.contestRules);
            return false;
        } else if (!foreignFull) {
            return true;
        } else {
            showSnackbar(getView(), String.format(getString(R.string.foreign_players_limit), new Object[]{Integer.valueOf(this.contestRules.foreignPlayerCount)}), -1, this.contestRules);
            return false;
        }
    }

    /**
     * Returns all five headers to the unselected look so that after onClick marks one, only that
     * header appears active; their order strings are not reset.
     */
    private void resetSortIndicators() {
        this.salarySort.setTextColor(R.color.black_color);
        this.salarySort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
        this.pointsSort.setTextColor(R.color.black_color);
        this.pointsSort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
        this.selectionSort.setTextColor(R.color.black_color);
        this.selectionSort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
        this.teamSort.setTextColor(R.color.black_color);
        this.teamSort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
        this.nameSort.setTextColor(R.color.black_color);
        this.nameSort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
    }

    /**
     * The snackbar's Rules action opens RulesBottomSheet for the given rules; the view must belong
     * to an AppCompatActivity since its context is cast to one.
     */
    private void showSnackbar(View view, String message, final int duration, final ContestRules contestRules) {
        final AppCompatActivity activity = (AppCompatActivity) view.getContext();
        Snackbar makeSnackbar = SnackbarUtils.makeSnackbar(view, message, duration);
        makeSnackbar.setAction(activity.getResources().getString(R.string.rules), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Any exception while showing the sheet is printed and swallowed, so the tap
                // simply has no effect.
                try {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    RulesBottomSheet.newInstance(contestRules).show(transaction, "view_player_selection_rules");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setActionTextColor(activity.getResources().getColor(R.color.colorAccent));
        makeSnackbar.show();
    }

    // Sorts the players of every category, then rebuilds the pager and keeps the current page
    private void sortPlayers(String sortBy, String order) {
        // Each position's ruleDetails list is sorted in place, and the pager adapter is built from
        // these same lists, which is why a new adapter is set afterwards.
        try {
            if (this.contestRules != null && this.contestRules.positions.size() > 0) {
                this.currentPage = this.viewPager.getCurrentItem();
                for (int i = 0; i < this.contestRules.positions.size(); i++) {
                    ArrayList<SquadPlayer> players = this.contestRules.positions.get(i).ruleDetails;
                    switch (sortBy) {
                        case "Points":
                            Collections.sort(players, pointsComparator);
                            break;
                        case "Salary":
                            Collections.sort(players, salaryComparator);
                            break;
                        case "Selection":
                            Collections.sort(players, selectionComparator);
                            break;
                        case "Team":
                            Collections.sort(players, teamComparator);
                            break;
                        case "Name":
                            Collections.sort(players, nameComparator);
                            break;
                        // An unknown sortBy skips that position, so neither sorting nor reversing
                        // happens.
                        default:
                            continue;
                    }
                    // Descending is the ascending sort reversed, so players with equal keys come
                    // out in the reverse of their ascending order.
                    if (order.equals("DESC")) {
                        Collections.reverse(players);
                    }
                }
            }
            // The page captured before sorting is restored once the new adapter has reset the
            // pager.
            int page = this.currentPage;
            if (this.contestRules != null && this.contestRules.positions.size() > 0) {
                SectionPagerAdapter sectionPagerAdapter;
                if (this.match != null) {
                    sectionPagerAdapter = new SectionPagerAdapter(getActivity().getSupportFragmentManager(), this.contestRules.positions, this.match, null);
                } else if (this.tournamentContest != null) {
                    sectionPagerAdapter = new SectionPagerAdapter(getActivity().getSupportFragmentManager(), this.contestRules.positions, null, this.tournamentContest);
                } else {
                    sectionPagerAdapter = null;
                }
                if (sectionPagerAdapter != null) {
                    this.viewPager.setAdapter(sectionPagerAdapter);
                    sectionPagerAdapter.notifyDataSetChanged();
                }
                this.viewPager.setCurrentItem(page);
            }
        } catch (Exception e) {
            // Exceptions, such as a points string that doesn't parse, end the method here:
            // positions already sorted stay sorted, but the pager isn't rebuilt.
            new StringBuilder("Sorting Error :: ").append(e.getMessage());
        }
    }

    /**
     * Looks up the rule for a position ignoring case; with no positions it returns null, and with
     * no match it returns the last rule, e.g. against "A", "B", "C" the text "b" finds "B" but "z"
     * returns "C".
     */
    private FantasyRule findCategory(String category) {
        FantasyRule fantasyRule = null;
        for (int i = 0; i < this.contestRules.positions.size(); i++) {
            fantasyRule = this.contestRules.positions.get(i);
            if (fantasyRule.position.toUpperCase().equals(category.toUpperCase())) {
                break;
            }
        }
        return fantasyRule;
    }

    /**
     * Marks the active header with the ascending colour and selected icon; markDescending below
     * does the same with the descending pair.
     */
    private static void markAscending(SubText subText) {
        subText.setTextColor(R.color.sorting_ascending);
        subText.setDrawables(0, R.drawable.ic_sorting_ascending_selected);
    }

    private static void markDescending(SubText subText) {
        subText.setTextColor(R.color.sorting_descending);
        subText.setDrawables(0, R.drawable.ic_sorting_descending_selected);
    }

    /**
     * Keeps currentRule on the visible position and tells poolListener its index; the pager index
     * must lie within the positions list.
     */
    @Override
    public final void onPageSelected(int i) {
        if (this.contestRules != null) {
            this.currentRule = this.contestRules.positions.get(i);
            this.poolListener.onPoolSelected(this.currentRule, i);
        }
    }

    /**
     * The host must implement PoolListener; any other host makes attaching fail with
     * RuntimeException. The listener is cleared again in onDetach.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PoolListener) {
            this.poolListener = (PoolListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement IPlayerDisplay");
    }

    /**
     * Each sort header cycles from its own order field: the first click, or one after DESC, sorts
     * ascending. Since other headers' fields aren't cleared, Name ascending, then Points, then
     * Name again sorts names descending.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_create_lineup_playersSorting_bodyText:
                resetSortIndicators();
                if (this.nameOrder.equals("") || this.nameOrder.equals("DESC")) {
                    sortPlayers("Name", "ASC");
                    this.nameOrder = "ASC";
                    markAscending(this.nameSort);
                    return;
                }
                sortPlayers("Name", "DESC");
                this.nameOrder = "DESC";
                markDescending(this.nameSort);
                return;
            case R.id.fragment_create_lineup_pointsSorting_bodyText:
                resetSortIndicators();
                if (this.pointsOrder.equals("") || this.pointsOrder.equals("DESC")) {
                    sortPlayers("Points", "ASC");
                    this.pointsOrder = "ASC";
                    markAscending(this.pointsSort);
                    return;
                }
                sortPlayers("Points", "DESC");
                this.pointsOrder = "DESC";
                markDescending(this.pointsSort);
                return;
            case R.id.fragment_create_lineup_salarySorting_bodyText:
                resetSortIndicators();
                if (this.salaryOrder.equals("") || this.salaryOrder.equals("DESC")) {
                    sortPlayers("Salary", "ASC");
                    this.salaryOrder = "ASC";
                    markAscending(this.salarySort);
                    return;
                }
                sortPlayers("Salary", "DESC");
                this.salaryOrder = "DESC";
                markDescending(this.salarySort);
                return;
            case R.id.fragment_create_lineup_selectionSorting_bodyText:
                resetSortIndicators();
                if (this.selectionOrder.equals("") || this.selectionOrder.equals("DESC")) {
                    sortPlayers("Selection", "ASC");
                    this.selectionOrder = "ASC";
                    markAscending(this.selectionSort);
                    return;
                }
                sortPlayers("Selection", "DESC");
                this.selectionOrder = "DESC";
                markDescending(this.selectionSort);
                return;
            case R.id.fragment_create_lineup_teamSorting_bodyText:
                resetSortIndicators();
                if (this.teamOrder.equals("") || this.teamOrder.equals("DESC")) {
                    sortPlayers("Team", "ASC");
                    this.teamOrder = "ASC";
                    markAscending(this.teamSort);
                    return;
                }
                sortPlayers("Team", "DESC");
                this.teamOrder = "DESC";
                markDescending(this.teamSort);
                return;
            default:
                return;
        }
    }

    /**
     * Reads inputs only while attached to an activity. Match comes from the arguments first; when
     * a saved bundle exists, its values take over and the method returns before the selected
     * players, rules and tournament values in the arguments are read.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getActivity() != null) {
            this.context = getActivity();
            this.match = (Match) getArguments().getParcelable("match_model");
            if (getArguments() == null || bundle != null) {
                if (bundle.containsKey("fantasy_rules")) {
                    this.contestRules = (ContestRules) bundle.getParcelable("fantasy_rules");
                }
                if (bundle.containsKey("match_model")) {
                    this.match = (Match) bundle.getParcelable("match_model");
                }
                if (bundle.containsKey("tournament_contest")) {
                    this.tournamentContest = (TournamentContestList) bundle.getParcelable("tournament_contest");
                }
                // Both branches return, so the argument reads below never run after a restore.
                if (bundle.containsKey("tournament_fantasy")) {
                    this.tournamentFantasy = bundle.getString("tournament_fantasy");
                    return;
                }
                return;
            }
            // First-creation path: selected players, rules and tournament values come from the
            // arguments written by newInstance.
            if (getArguments().containsKey("selected_players")) {
                this.selectedPlayers = getArguments().getParcelableArrayList("selected_players");
            }
            if (getArguments().containsKey("fantasy_rules")) {
                this.contestRules = (ContestRules) getArguments().getParcelable("fantasy_rules");
            }
            if (getArguments().getString("tournament_fantasy") != null) {
                this.tournamentFantasy = getArguments().getString("tournament_fantasy");
            }
            if (getArguments().getParcelable("tournament_contest") != null) {
                this.tournamentContest = (TournamentContestList) getArguments().getParcelable("tournament_contest");
            }
        }
    }

    /**
     * Inflates the layout, wires the pager and the five sort headers to this fragment, then starts
     * the squad request whose result arrives in onApiResult.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        CrashLogger.logMessage("CreateLineupPlayersFragment");
        View inflate = layoutInflater.inflate(R.layout.fragment_create_lienup_players, viewGroup, false);
        this.viewPager = (ViewPager) inflate.findViewById(R.id.activity_create_lineup_playersViewPager);
        // Registers this fragment for page changes so onPageSelected can keep currentRule in step.
        this.viewPager.addOnPageChangeListener(this);
        this.pointsSort = (SubText) inflate.findViewById(R.id.fragment_create_lineup_pointsSorting_bodyText);
        this.pointsSort.setOnClickListener(this);
        this.pointsSort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
        this.pointsSort.getTextView().setGravity(Gravity.CENTER);
        this.salarySort = (SubText) inflate.findViewById(R.id.fragment_create_lineup_salarySorting_bodyText);
        this.salarySort.setOnClickListener(this);
        this.salarySort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
        this.salarySort.getTextView().setGravity(Gravity.CENTER);
        this.selectionSort = (SubText) inflate.findViewById(R.id.fragment_create_lineup_selectionSorting_bodyText);
        this.selectionSort.setOnClickListener(this);
        this.selectionSort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
        this.selectionSort.getTextView().setGravity(Gravity.CENTER);
        this.teamSort = (SubText) inflate.findViewById(R.id.fragment_create_lineup_teamSorting_bodyText);
        this.teamSort.setOnClickListener(this);
        this.teamSort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
        this.teamSort.getTextView().setGravity(Gravity.CENTER);
        this.nameSort = (SubText) inflate.findViewById(R.id.fragment_create_lineup_playersSorting_bodyText);
        this.nameSort.setOnClickListener(this);
        this.nameSort.setDrawables(0, R.drawable.ic_sorting_ascending_unselected);
        this.nameSort.getTextView().setGravity(Gravity.CENTER);
        // Shown under the "loading_discover" key that onApiResult hides when a squad response
        // arrives.
        DialogHelper.showProgress(this.context, "loading_discover");
        // A match with rules gets a match squad request; otherwise rules with a non-empty
        // tournamentFantasy get a tournament squad request; with neither, no request goes out and
        // nothing in this class hides the progress shown above.
        if (this.match != null && this.contestRules != null) {
            new MatchSquadRequest(this, getActivity(), this.match.matchId, this.contestRules);
        } else if (!(this.contestRules == null || this.tournamentFantasy == null || this.tournamentFantasy.isEmpty())) {
            new TournamentSquadRequest(this, getActivity(), this.contestRules, this.tournamentFantasy);
        }
        return inflate;
    }

    /**
     * Dropping the listener here pairs with the attached check in onApiResult.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.poolListener = null;
    }

    /**
     * Saves only non-null inputs under the same keys newInstance uses, so onCreate can read either
     * source; selected players and sort state are not saved.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        if (this.contestRules != null) {
            bundle.putParcelable("fantasy_rules", this.contestRules);
        }
        if (this.match != null) {
            bundle.putParcelable("match_model", this.match);
        }
        if (this.tournamentFantasy != null) {
            bundle.putString("tournament_fantasy", this.tournamentFantasy);
        }
        if (this.tournamentContest != null) {
            bundle.putParcelable("tournament_contest", this.tournamentContest);
        }
        super.onSaveInstanceState(bundle);
    }
}
