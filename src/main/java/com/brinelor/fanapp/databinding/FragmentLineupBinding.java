/*
 * Binds the lineup fragment's views to eight variables: two squad players, a prize object, an
 * image URL and four flags. Each setter stores its value, sets one low bit in dirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits, recomputes only the
 * expressions whose masks include a set bit, and writes only the views those expressions feed. Bit
 * 0x100 stands for a full pass, so the constructor and invalidateAll force every expression to
 * run. dirtyFlags is guarded by synchronizing on the binding, while the variable fields are copied
 * into locals at the start of each pass.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.fragment.LineupFragment;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.uiComponents.RoundedImage;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;

public final class FragmentLineupBinding extends ViewDataBinding {

  /**
   * Public view references resolved from the layout by slot index in the constructor, so callers
   * can reach the views directly.
   */
  public final RoundedImage avatar;

  public final BodyText playerName;

  public final CardView cardView;

  public final BodyText dugoutLabel;

  public final LinearLayout teamContainer;

  public final BodyText substituteLabel;

  public final BodyText teamLabel;

  public final MicroText pointsText;

  public final BodyText showTeamDugout;

  public final MicroText createdAtText;

  public final MicroText dateText;

  public final HeadingSmall teamName;

  public final RoundedImage captainAvatar;

  public final BodyText captainLabel;

  /**
   * The layout root and the two images bound to imageUrl are private, so only executeBindings
   * writes to them.
   */
  private final LinearLayout rootView;

  private final RoundedImage imageLeft;

  private final RoundedImage imageRight;

  /**
   * Bound variables; each is written only by its setter and read once per pass into a local in
   * executeBindings.
   */
  private boolean isEditable;

  private boolean isCreated;

  private boolean isSubstituted;

  private String imageUrl;

  private SquadPlayer captain;

  private Prize team;

  private SquadPlayer viceCaptain;

  private boolean isLocked;

  /**
   * Low bits 0x1 to 0x80 mark changed variables and 0x100 means recompute everything;
   * executeBindings ORs its branch bits into a local copy, never into this field.
   */
  private long dirtyFlags = -1L;

  public FragmentLineupBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // mapBindings fills 17 slots: views carrying binding tags land at their tag index, and the two
    // id-only views at 15 and 16 come from sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
    this.avatar = (RoundedImage) bindings[7];
    // Views with binding expressions have their layout tag cleared once resolved; cardView and
    // showTeamDugout, found by id, keep theirs.
    this.avatar.setTag(null);
    this.playerName = (BodyText) bindings[8];
    this.playerName.setTag(null);
    this.cardView = (CardView) (bindings[15]);
    this.dugoutLabel = (BodyText) bindings[4];
    this.dugoutLabel.setTag(null);
    this.teamContainer = (LinearLayout) bindings[2];
    this.teamContainer.setTag(null);
    this.substituteLabel = (BodyText) bindings[5];
    this.substituteLabel.setTag(null);
    this.teamLabel = (BodyText) bindings[1];
    this.teamLabel.setTag(null);
    this.pointsText = (MicroText) bindings[14];
    this.pointsText.setTag(null);
    this.showTeamDugout = (BodyText) (bindings[16]);
    this.createdAtText = (MicroText) bindings[12];
    this.createdAtText.setTag(null);
    this.dateText = (MicroText) bindings[13];
    this.dateText.setTag(null);
    this.teamName = (HeadingSmall) bindings[3];
    this.teamName.setTag(null);
    this.captainAvatar = (RoundedImage) bindings[10];
    this.captainAvatar.setTag(null);
    this.captainLabel = (BodyText) bindings[11];
    this.captainLabel.setTag(null);
    this.rootView = (LinearLayout) bindings[0];
    this.rootView.setTag(null);
    this.imageLeft = (RoundedImage) bindings[6];
    this.imageLeft.setTag(null);
    this.imageRight = (RoundedImage) bindings[9];
    this.imageRight.setTag(null);
    setRootTag(root);
    // 0x100 makes the first executeBindings recompute every expression, because every mask tested
    // there includes that bit.
    synchronized (this) {
        this.dirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    // Any remaining bit, whether a variable bit or the full-pass bit, means the views are stale
    // until the next pass.
    synchronized (this) {
        if (this.dirtyFlags != 0) {
            return true;
        }
        return false;
    }
  }

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_lineup_cardView, 15);
    sViewsWithIds.put(R.id.fragment_lineup_showteamdugout, 16);
  }

  /**
   * Every setter follows the same order: store the field, set its bit under the lock, notify
   * property observers, then schedule a pass. Setting the same value again still marks the bit and
   * reruns the dependent expressions.
   */
  public final void setEditable(boolean isEditable) {
    this.isEditable = isEditable;
    synchronized (this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.editable);
    super.requestRebind();
  }

  public final void setCreated(boolean isCreated) {
    this.isCreated = isCreated;
    synchronized (this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.created);
    super.requestRebind();
  }

  public final void setSubstituted(boolean isSubstituted) {
    this.isSubstituted = isSubstituted;
    synchronized (this) {
        dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.substituted);
    super.requestRebind();
  }

  public final void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    synchronized (this) {
        dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.imageUrl);
    super.requestRebind();
  }

  public final void setCaptain(SquadPlayer captain) {
    this.captain = captain;
    synchronized (this) {
        dirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.captain);
    super.requestRebind();
  }

  public final void setTeam(Prize team) {
    this.team = team;
    synchronized (this) {
        dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.team);
    super.requestRebind();
  }

  public final void setViceCaptain(SquadPlayer viceCaptain) {
    this.viceCaptain = viceCaptain;
    synchronized (this) {
        dirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(BR.viceCaptain);
    super.requestRebind();
  }

  public final void setLocked(boolean isLocked) {
    this.isLocked = isLocked;
    synchronized (this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.locked);
    super.requestRebind();
  }
  @Override
  protected final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // Variables are copied to locals so each expression in this pass reads the same value even if
    // a setter runs meanwhile.
    final boolean isCreated = this.isCreated;
    final boolean isEditable = this.isEditable;
    final boolean isLocked = this.isLocked;
    final boolean isSubstituted = this.isSubstituted;
    final String imageUrl = this.imageUrl;
    final Prize team = this.team;
    final SquadPlayer captain = this.captain;
    final SquadPlayer viceCaptain = this.viceCaptain;

    // The low bits mark changed variables; the higher bits record which branch each expression took.
    String createdDate = null;
    // Mask 0x101 reruns this when created changes or on a full pass; true picks the created_at
    // string, false the submittedAt string.
    if ((dirtyFlags & 0x101L) != 0) {
        if ((dirtyFlags & 0x101L) != 0) {
            dirtyFlags |= isCreated ? 0x1000000L : 0x800000L;
        }
        createdDate = (isCreated) ? this.createdAtText.getResources().getString(R.string.created_at)
                                : this.createdAtText.getResources().getString(R.string.submittedAt);
    }

    int dugoutLabelShowHide = 0;
    if ((dirtyFlags & 0x104L) != 0) {
        if ((dirtyFlags & 0x104L) != 0) {
            dirtyFlags |= isLocked ? 0x10000000L : 0x8000000L;
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so a locked lineup hides the dugout label.
        dugoutLabelShowHide = (isLocked) ? 8 : 0;
    }

    String substituteLabel1 = null;
    if ((dirtyFlags & 0x108L) != 0) {
        if ((dirtyFlags & 0x108L) != 0) {
            dirtyFlags |= isSubstituted ? 0x4000L : 0x2000L;
        }
        // Substituted lineups show the substitute string, all others the edit string.
        substituteLabel1 = (isSubstituted) ? this.substituteLabel.getResources().getString(R.string.substitute) : this.substituteLabel.getResources().getString(R.string.edit);
    }

    String teamName = null;
    String pointsText1 = null;
    long teamSubmittedOn = 0;
    int teamContainerShowHide = 0;
    int teamLabelShowHide = 0;

    if ((dirtyFlags & 0x120L) != 0) {
      String teamLineupId = null;
      String teamTitle = null;
      double teamSalary = 0.0;
      // With a null team the defaults stand: the lineupId test is false, salary 0.0 shows points
      // "0", and the title concatenates as "Team null".
      if (team != null) {
        teamLineupId = team.lineupId;
        teamSalary = team.salary;
        teamTitle = team.title;
        teamSubmittedOn = team.submittedOn;
      }

      // A lineupId of exactly "0" shows teamLabel and hides teamContainer; any other or null id
      // does the reverse, so exactly one of the two is visible.
      final boolean teamLineupIdString = (teamLineupId) != null ? teamLineupId.equals("0") : false;
      if ((dirtyFlags & 0x120L) != 0) {
          if (teamLineupIdString) {
              dirtyFlags |= 0x1000L | 0x400000000L;
          } else {
              dirtyFlags |= 0x800L | 0x200000000L;
          }
      }

      // Casting to int truncates toward zero, e.g. a salary of 12.9 shows "12" and -3.7 shows
      // "-3".
      pointsText1 = String.valueOf(((int) teamSalary));
      teamName = "Team " + teamTitle;
      teamLabelShowHide = (teamLineupIdString) ? 0 : 8;
      teamContainerShowHide = (!teamLineupIdString) ? 0 : 8;
    }

    String captainImageurl = null;
    boolean captainImageURLBoolean = false;
    boolean hasCaptain = false;
    // Mask 0x142 includes the editable bit because the captain label appends a role suffix only
    // when not editable; the captain avatar URL depends on the captain alone (0x140).
    if ((dirtyFlags & 0x142L) != 0) {
        if ((dirtyFlags & 0x140L) != 0) {
            captainImageurl = (captain != null) ? captain.imageUrl : null;
            captainImageURLBoolean = captainImageurl == null;
            if ((dirtyFlags & 0x140L) != 0) {
                dirtyFlags |= captainImageURLBoolean ? 0x4000000L : 0x2000000L;
            }
        }
        // Branch bit 0x40000000 records that a captain is present and gates reading its full name
        // and role text further down.
        hasCaptain = captain != null;
        if ((dirtyFlags & 0x142L) != 0) {
            if (hasCaptain) {
                dirtyFlags |= 0x40000000L;
            } else {
                dirtyFlags |= 0x20000000L;
            }
        }
    }

    String vcImageURL = null;
    boolean vcImageURLBoolean = false;
    boolean vcImageURLString = false;
    // Same scheme for the vice-captain: 0x100000000 records presence and gates the player-name
    // text, while a null imageUrl sets 0x400000.
    if ((dirtyFlags & 0x182L) != 0) {
        vcImageURLBoolean = viceCaptain != null;
        if ((dirtyFlags & 0x182L) != 0) {
            if (vcImageURLBoolean) {
                dirtyFlags |= 0x100000000L;
            } else {
                dirtyFlags |= 0x80000000L;
            }
        }
        if ((dirtyFlags & 0x180L) != 0) {
            vcImageURL = (viceCaptain != null) ? viceCaptain.imageUrl : null;
            vcImageURLString = vcImageURL == null;
            if ((dirtyFlags & 0x180L) != 0) {
                dirtyFlags |= vcImageURLString ? 0x400000L : 0x200000L;
            }
        }
    }

    boolean notEditable = false;
    // Runs only when at least one player is present; it records whether the vice-captain role text
    // (0x10000) or captain role text (0x100000) is needed, which happens only when not editable.
    if ((dirtyFlags & 0x140000000L) != 0) {
        notEditable = !isEditable;
        if ((dirtyFlags & 0x100000000L) != 0) {
            if (notEditable) {
                dirtyFlags |= 0x10000L;
            } else {
                dirtyFlags |= 0x8000L;
            }
        }
        if ((dirtyFlags & 0x40000000L) != 0) {
            if (notEditable) {
                dirtyFlags |= 0x100000L;
            } else {
                dirtyFlags |= 0x80000L;
            }
        }
    }

    // A null vice-captain or null imageUrl loads the empty string into avatar; when the
    // vice-captain did not change, the URL stays null and is not applied.
    if ((dirtyFlags & 0x180L) != 0) {
        if (vcImageURLString) {
            vcImageURL = "";
        }
    } else {
        vcImageURL = null;
    }
    // The captain avatar follows the same rule: "" for a missing captain or URL, null when the
    // captain did not change.
    final String captainAvatarUrl = ((dirtyFlags & 0x140L) != 0) ? ((captainImageURLBoolean) ? "" : captainImageurl) : null;

    String captainFullName = null;
    if ((dirtyFlags & 0x40000000L) != 0 && captain != null) {
        captainFullName = captain.fullName;
    }
    String vcFullName = null;
    if ((dirtyFlags & 0x100000000L) != 0 && viceCaptain != null) {
        vcFullName = viceCaptain.fullName;
    }

    String captainRoleText = null;
    if ((dirtyFlags & 0x100000L) != 0) {
        // Built only for a present captain while not editable; isManOfMatch appends "(POM)".
        final boolean captainManOfMatch = (captain != null) ? captain.isManOfMatch : false;
        if ((dirtyFlags & 0x100000L) != 0) {
            if (captainManOfMatch) {
                dirtyFlags |= 0x40000L;
            } else {
                dirtyFlags |= 0x20000L;
            }
        }
        captainRoleText = " (VC) " + ((captainManOfMatch) ? "(POM)" : "");
    }

    String viceCaptainRoleText = null;
    if ((dirtyFlags & 0x10000L) != 0) {
        final boolean viceCaptainManOfMatch = (viceCaptain != null) ? viceCaptain.isManOfMatch : false;
        if ((dirtyFlags & 0x10000L) != 0) {
            if (viceCaptainManOfMatch) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
        }
        viceCaptainRoleText = " (C) " + ((viceCaptainManOfMatch) ? "(POM)" : "");
    }

    // Worked example: vice-captain fullName "Ann", editable false and isManOfMatch true gives "Ann
    // (C) (POM)"; with editable true it is just "Ann".
    String playerNameText = ((dirtyFlags & 0x100000000L) != 0) ? vcFullName + ((!notEditable) ? "" : viceCaptainRoleText) : null;
    String captainLabelText = ((dirtyFlags & 0x40000000L) != 0) ? captainFullName + ((!notEditable) ? "" : captainRoleText) : null;

    // The masks are kept in locals so the same bits decide both the final text and whether setText
    // runs; a missing player blanks its label to "".
    final long captainLabelFlags = dirtyFlags & 0x142L;
    if (captainLabelFlags != 0) {
        if (!hasCaptain) {
            captainLabelText = "";
        }
    } else {
        captainLabelText = null;
    }
    final long playerNameFlags = dirtyFlags & 0x182L;
    if (playerNameFlags != 0) {
        if (!vcImageURLBoolean) {
            playerNameText = "";
        }
    } else {
        playerNameText = null;
    }

    // Views are written only under their mask, so one variable change touches only the views
    // depending on it; e.g. setLocked alone (0x4) updates only dugoutLabel's visibility.
    if((dirtyFlags & 0x180L) != 0) {
        RoundedImage.loadUrlInto(this.avatar, vcImageURL);
    }
    if(playerNameFlags != 0) {
        this.playerName.setText(playerNameText);
    }
    if((dirtyFlags & 0x104L) != 0) {
        this.dugoutLabel.setVisibility(dugoutLabelShowHide);
    }
    if((dirtyFlags & 0x120L) != 0) {
        this.teamContainer.setVisibility(teamContainerShowHide);
        this.teamLabel.setVisibility(teamLabelShowHide);
        this.pointsText.setText(pointsText1);
        // The submission time goes through LineupFragment.setLineupDateTime, which receives 0 when
        // team is null.
        LineupFragment.setLineupDateTime(this.dateText,teamSubmittedOn);
        this.teamName.setText(teamName);
    }
    if((dirtyFlags & 0x108L) != 0) {
        this.substituteLabel.setText(substituteLabel1);
    }
    if((dirtyFlags & 0x101L) != 0) {
        this.createdAtText.setText(createdDate);
    }
    if((dirtyFlags & 0x140L) != 0) {
        RoundedImage.loadUrlInto(this.captainAvatar, captainAvatarUrl);
    }
    if(captainLabelFlags != 0) {
        this.captainLabel.setText(captainLabelText);
    }
    // One imageUrl feeds both the left and right images.
    if((dirtyFlags & 0x110L) != 0) {
        RoundedImage.loadUrlInto(this.imageLeft, imageUrl);
        RoundedImage.loadUrlInto(this.imageRight, imageUrl);
    }

  }
  /**
   * Returns false because this binding registers no observable fields (the constructor passes 0),
   * so there is no field change to handle.
   */
  @Override
  protected final boolean onFieldChange(int fieldId, Object object, int i) {
    return false;
  }

    @Override
    public void invalidateAll() {
        // Assigning rather than ORing drops the individual bits, which is harmless since 0x100 is
        // part of every mask.
        synchronized (this) { dirtyFlags = 0x100L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches generic variable ids to the typed setters; the flag ids need a non-null
        // Boolean because the value is unboxed, and an unknown id returns false without changing
        // anything.
        if (variableId == BR.editable) { setEditable((Boolean) variable); return true; }
        if (variableId == BR.created) { setCreated((Boolean) variable); return true; }
        if (variableId == BR.substituted) { setSubstituted((Boolean) variable); return true; }
        if (variableId == BR.imageUrl) { setImageUrl((String) variable); return true; }
        if (variableId == BR.captain) { setCaptain((SquadPlayer) variable); return true; }
        if (variableId == BR.team) { setTeam((Prize) variable); return true; }
        if (variableId == BR.viceCaptain) { setViceCaptain((SquadPlayer) variable); return true; }
        if (variableId == BR.locked) { setLocked((Boolean) variable); return true; }
        return false;
    }
}
