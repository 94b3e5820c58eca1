/*
 * A friendly NPC that either holds a post cell or follows the hero, driven by two shared minds.
 * The roam mind walks toward the post, or toward the hero when there is no post, and engages
 * visible foes only under its conditions. The hunt mind drops a foe it cannot reach while the post
 * is in view, then hands control back to the roam mind. setFoe switches to hunting unless the ally
 * is idle or walking to its post. The post and the walking flag are saved with the bundle.
 */
package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.persistence.Bundle;

public class DirectableAlly extends NPC {
    /**
     * A value of -1 means there is no post, and the ally follows the hero instead.
     */
    public int allyPost = -1;
    /**
     * While this is true, the roam mind will not engage and setFoe will not switch to hunting,
     * until the ally arrives or is blocked.
     */
    public boolean walkingToPost;
    /**
     * The roam mind only engages a foe while this is true.
     */
    public boolean returnsToPost = true;

    public static final Mind roamMind3 = new Mind.Roam() {
        @Override
        public final boolean act(Mob mob, boolean enemyInFOV, boolean justAlerted) {
            DirectableAlly ally = (DirectableAlly) mob;
            int post = ally.allyPost;
            boolean hasPost = post != -1;
            // An enemy in view is engaged unless the post is visible and the foe is unreachable;
            // for example, with no post set, any visible foe is engaged.
            if (enemyInFOV && ally.returnsToPost && !ally.walkingToPost && (!hasPost || !Run.instance.level.visible[post] || ally.canReach(ally.foe))) {
                engage(mob);
                return true;
            }
            mob.sawFoe = false;
            // Head for the assigned post, or follow the hero when there is none
            int target;
            if (hasPost) {
                target = ally.allyPost;
            } else {
                target = Run.instance.hero.pos;
            }
            mob.goal = target;
            int from = mob.pos;
            if (from == target || !ally.moveToward(target)) {
                // If a walk to the post gets blocked, the cell where the ally stopped becomes its
                // new post.
                if (hasPost && ally.walkingToPost) {
                    ally.allyPost = mob.pos;
                    ally.walkingToPost = false;
                }
                mob.spend(1.0f);
            } else {
                if (hasPost && mob.pos == target) {
                    ally.walkingToPost = false;
                }
                Mind.stepTo(mob, from);
            }
            return true;
        }
    };

    public static final Mind huntMind3 = new Mind.Hunt() {
        @Override
        public final boolean act(Mob mob, boolean enemyInFOV, boolean justAlerted) {
            DirectableAlly ally = (DirectableAlly) mob;
            // Unreachable foes are ignored while the post is in view
            if (enemyInFOV && ally.allyPost != -1 && Run.instance.level.visible[ally.allyPost] && !ally.canReach(ally.foe)) {
                // The foe is remembered as seen, but the goal goes back to the post and the roam
                // mind takes over; the parent hunt logic is skipped.
                mob.sawFoe = true;
                mob.goal = ally.allyPost;
                mob.mind = mob.roamMind;
                return true;
            }
            return super.act(mob, enemyInFOV, justAlerted);
        }
    };

    public DirectableAlly() {
        this.alignment = Alignment.FRIEND;
        this.following = true;
        this.priority = -19;
        // The mind instances are static and shared by all allies, and they keep no state of their
        // own, so each act casts the mob to DirectableAlly to read its post fields.
        Mind mind = roamMind3;
        this.roamMind = (Mind.Roam) mind;
        this.huntMind = (Mind.Hunt) huntMind3;
        this.mind = mind;
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(this.allyPost, "post");
        bundle.data.putBoolean("walking_to_post", this.walkingToPost);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        this.allyPost = bundle.getInt("post");
        this.walkingToPost = bundle.has("walking_to_post");
    }

    @Override
    public final void setFoe(Char who) {
        this.foe = who;
        // An idle ally keeps its idle mind, so setting a foe only records it.
        if (this.mind != this.idleMind && !this.walkingToPost) {
            this.mind = this.huntMind;
        }
    }
}
