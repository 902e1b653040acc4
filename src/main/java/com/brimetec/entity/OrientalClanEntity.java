/*
 * Pathfinding mob that spawns holding a main-hand item it never drops, wanders, looks at players
 * and fights only in return. HurtByTargetGoal is its sole target goal, so MeleeAttackGoal has
 * something to attack only after this mob has been hurt.
 */
package com.brimetec.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class OrientalClanEntity extends PathfinderMob {
        public OrientalClanEntity(EntityType<? extends OrientalClanEntity> type, Level level) {
            super(type, level);
            this.f_21364_ = 10; // 击杀经验 10
            // 主手武器，不掉落
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
            this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        }

        /**
         * Starts from the PathfinderMob.m_21552_() defaults and overrides four values; every
         * attribute not set here keeps its default.
         */
        public static AttributeSupplier.Builder createAttributes() {
            return PathfinderMob.m_21552_()
                    .m_22268_(Attributes.f_22276_, 25.0D)          // 最大生命值 25
                    .m_22268_(Attributes.f_22281_, 5.0D)           // 攻击伤害 5
                    .m_22268_(Attributes.f_22279_, 1.0D)           // 移动速度 1.0
                    .m_22268_(Attributes.f_22277_, 24.0D);         // 跟随距离 24格
        }

        @Override
        protected void m_8099_() {
            // --- 攻击优先级 ---
            // 1. 近战攻击目标
            this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
            // 2. 随机游荡
            this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 2.0D));
            // 3. 注视玩家
            this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
            this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

            // --- 行为（目标选择）---
            this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
            // 注意：非主动进攻玩家，不添加NearestAttackableTargetGoal
        }

        /**
         * Returns true for every instance, regardless of its state.
         */
        @Override
        public boolean m_21532_() {
            return true;
    }
}
