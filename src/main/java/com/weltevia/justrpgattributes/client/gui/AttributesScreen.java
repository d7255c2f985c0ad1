/*
 * Client screen that shows the player's mod level, experience progress, unspent points and a
 * scrollable list of the configured attributes with their point counts. render reads the local
 * player's PlayerAttributes attachment and the config list fresh each frame. The screen never
 * changes the attachment itself: the Level UP and + buttons only send ConvertXpPacket or
 * AllocatePointPacket to the server. Layout is a fixed 200x220 panel centred on screen, recomputed
 * with the same constants in init, mouseScrolled and render, so those three must stay in step.
 * Buttons are created in init, then shown, hidden and moved in render.
 */
package com.weltevia.justrpgattributes.client.gui;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;
import com.weltevia.justrpgattributes.config.AttributeConfig;
import com.weltevia.justrpgattributes.config.ExperienceConfig;
import com.weltevia.justrpgattributes.network.AllocatePointPacket;
import com.weltevia.justrpgattributes.network.ConvertXpPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

public class AttributesScreen extends Screen {
    
    public AttributesScreen() {
        super(Component.literal("Attributes"));
    }

    private Button levelUpButton;
    private Button scrollUpButton;
    private Button scrollDownButton;
    /**
     * Holds one + button per entry in AttributeConfig.attributes, in the same order, so index i
     * here matches attribute i in render.
     */
    private final List<Button> attributeButtons = new ArrayList<>();
    /**
     * The number of pixels the list is shifted up; each change clamps it between 0 and the
     * overflow height.
     */
    private double scrollOffset = 0;

    @Override
    protected void init() {
        super.init();
        // init can run more than once on the same screen, for example after a resize, so the list
        // is emptied before the buttons are rebuilt.
        attributeButtons.clear();
        
        int panelWidth = 200;
        int panelHeight = 220;
        
        // Integer division centres the panel; on a 427x240 screen panelX = 113 and panelY = 10.
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;
        
        levelUpButton = addRenderableWidget(Button.builder(Component.literal("Level UP"), button -> {
            PacketDistributor.sendToServer(new ConvertXpPacket());
        }).bounds(panelX + (panelWidth - 140)/2, panelY + 28, 140, 18).build());

        int btnX = panelX + panelWidth - 22;
        int btnYUp = panelY + 84;
        int btnYDown = panelY + panelHeight - 24;

        scrollUpButton = addRenderableWidget(Button.builder(Component.literal("▲"), button -> {
            // Each click moves back one 18-pixel row, floored at 0.
            scrollOffset = Math.max(0, scrollOffset - 18);
        }).bounds(btnX, btnYUp, 16, 16).build());

        scrollDownButton = addRenderableWidget(Button.builder(Component.literal("▼"), button -> {
            // The maximum scroll is how far the content exceeds the 126-pixel list area: 10
            // attributes give 180 - 126 = 54, so three clicks (18, 36, 54) reach the end.
            int totalAttributes = AttributeConfig.attributes.size();
            int totalContentHeight = totalAttributes * 18;
            int listHeight = panelHeight - 94;
            int maxScroll = Math.max(0, totalContentHeight - listHeight);
            scrollOffset = Math.min(maxScroll, scrollOffset + 18);
        }).bounds(btnX, btnYDown, 16, 16).build());

        // Buttons start at their unscrolled row positions; render later shifts them by
        // scrollOffset.
        int startX = panelX + 20;
        int startY = panelY + 84;

        int index = 0;
        for (AttributeConfig.RPGAttribute attr : AttributeConfig.attributes) {
            int yPos = startY + (index * 18);
            
            Button plusButton = Button.builder(Component.literal("+"), button -> {
                // attr is captured per loop iteration, so each button sends its own attribute id.
                PacketDistributor.sendToServer(new AllocatePointPacket(attr.id));
            }).bounds(startX, yPos, 16, 16).build();
            
            attributeButtons.add(plusButton);
            addRenderableWidget(plusButton);
            index++;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int panelWidth = 200;
        int panelHeight = 220;
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;
        int listStartY = panelY + 84;
        int listHeight = panelHeight - 94;

        // Wheel input is taken only over the list strip, across the full panel width; anywhere
        // else it falls through to the default handling.
        if (mouseX >= panelX && mouseX <= panelX + panelWidth && mouseY >= listStartY && mouseY <= listStartY + listHeight) {
            int totalAttributes = AttributeConfig.attributes.size();
            int totalContentHeight = totalAttributes * 18;
            int maxScroll = Math.max(0, totalContentHeight - listHeight);
            
            // Wheel-up gives a positive scrollY and moves toward the top; one notch from offset 36
            // gives 36 - 18 = 18, then the result is clamped to [0, maxScroll].
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (scrollY * 18)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Left empty because super.render at the end would otherwise draw the default background over
     * the panel already painted; render draws its own overlay first.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The top and bottom colours are the same, so this is a flat, translucent dark overlay
        // over the world.
        guiGraphics.fillGradient(0, 0, this.width, this.height, 0xC0101010, 0xC0101010);

        int panelWidth = 200;
        int panelHeight = 220;
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;
        
        guiGraphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFFC6C6C6);
        guiGraphics.renderOutline(panelX, panelY, panelWidth, panelHeight, 0xFF373737);
        guiGraphics.renderOutline(panelX + 1, panelY + 1, panelWidth - 2, panelHeight - 2, 0xFFFFFFFF);

        // Without a local player, only the panel and the widgets are drawn.
        if (Minecraft.getInstance().player != null) {
            PlayerAttributes attrs = Minecraft.getInstance().player.getData(PlayerAttributes.PLAYER_ATTRIBUTES);
            
            int modLevel = attrs.getModLevel();
            int nextLevel = modLevel + 1;
            int requiredXp = ExperienceConfig.getRequiredExperienceForLevel(nextLevel);
            // The player's current experience points are compared with the requirement for modLevel + 1.
            int currentXp = ConvertXpPacket.currentExperience(Minecraft.getInstance().player);
            int availablePoints = attrs.getAvailablePoints();

            // Level UP is visible only while current XP meets the requirement for the next level.
            boolean canLevelUp = currentXp >= requiredXp;
            
            if (levelUpButton != null) {
                levelUpButton.visible = canLevelUp;
            }

            int totalAttributes = AttributeConfig.attributes.size();
            int totalContentHeight = totalAttributes * 18;
            int listHeight = panelHeight - 94;
            // With 126 pixels of list room, the scroll buttons appear from 8 attributes up (144 >
            // 126); 7 attributes need exactly 126 and fit.
            boolean needsScroll = totalContentHeight > listHeight;
            
            if (scrollUpButton != null) scrollUpButton.visible = needsScroll;
            if (scrollDownButton != null) scrollDownButton.visible = needsScroll;

            boolean hasPoints = availablePoints > 0;
            int startX = panelX + 20;
            int startY = panelY + 84;
            
            for (int i = 0; i < attributeButtons.size(); i++) {
                Button btn = attributeButtons.get(i);
                
                // All + buttons hide while no points are unspent; otherwise each is moved by the
                // scroll and then hidden unless it lies wholly inside the list.
                btn.visible = hasPoints;
                
                if (btn.visible) {
                    int basePosY = startY + (i * 18);
                    // The cast truncates fractional wheel offsets; for example, row 2 at offset 18
                    // sits at startY + 36 - 18 = startY + 18.
                    int adjustedPosY = (int) (basePosY - scrollOffset);
                    btn.setY(adjustedPosY);
                    
                    // Only show buttons that fit fully inside the scrollable list area
                    btn.visible = adjustedPosY >= startY && (adjustedPosY + 16) <= (startY + listHeight);
                }
            }
            
            String levelText = "Level: " + modLevel + " (XP: " + currentXp + "/" + requiredXp + ")";
            guiGraphics.drawString(this.font, levelText, panelX + (panelWidth - this.font.width(levelText)) / 2, panelY + 10, 0x404040, false);
            
            String pointsText = "Available Points: " + availablePoints;
            guiGraphics.drawString(this.font, pointsText, panelX + (panelWidth - this.font.width(pointsText)) / 2, panelY + 60, 0x404040, false);

            // The scissor trims label rows that straddle the list edges: labels draw for partly
            // visible rows, while buttons must fit fully.
            guiGraphics.enableScissor(panelX + 4, startY, panelX + panelWidth - 4, startY + listHeight);

            List<Component> hoveredTooltip = null;

            for (int i = 0; i < AttributeConfig.attributes.size(); i++) {
                AttributeConfig.RPGAttribute attr = AttributeConfig.attributes.get(i);
                int basePosY = startY + (i * 18);
                int adjustedPosY = (int) (basePosY - scrollOffset);
                
                // Partly visible rows pass this test, and the scissor clips what falls outside.
                if (adjustedPosY + 16 >= startY && adjustedPosY <= startY + listHeight) {
                    int points = attrs.getPoints(attr.id);
                    guiGraphics.drawString(this.font, attr.name + ": " + points, startX + 22, adjustedPosY + 4, 0x404040, false);

                    int textX = startX + 22;
                    int textWidth = this.font.width(attr.name + ": " + points);
                    // The hit box is the label's text width by the row's pixels 2 to 16; if
                    // several rows match, the last one checked wins.
                    if (mouseX >= textX && mouseX <= textX + textWidth && mouseY >= adjustedPosY + 2 && mouseY <= adjustedPosY + 16) {
                        List<Component> tooltip = new ArrayList<>();
                        // The § codes colour the lines: 6 gives a gold heading and 7 gives grey
                        // effect lines.
                        tooltip.add(Component.literal("§6" + attr.name + " Effects:"));
                        for (AttributeConfig.AttributeEffect effect : attr.effects) {
                            // Negative amounts already carry their minus sign, so only
                            // non-negative amounts get a "+".
                            String sign = effect.amount >= 0 ? "+" : "";
                            tooltip.add(Component.literal("§7- " + effect.attribute + ": " + sign + effect.amount + " (" + effect.operation + ") per pt"));
                        }
                        hoveredTooltip = tooltip;
                    }
                }
            }
            
            // The scissor is closed before the tooltip so the tooltip is not clipped to the list
            // area.
            guiGraphics.disableScissor();
            
            if (hoveredTooltip != null) {
                List<FormattedCharSequence> charSequences = hoveredTooltip.stream()
                    .map(Component::getVisualOrderText)
                    .toList();
                guiGraphics.renderTooltip(this.font, charSequences, mouseX, mouseY);
            }
        }

        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while the screen is open.
        return false;
    }
}
