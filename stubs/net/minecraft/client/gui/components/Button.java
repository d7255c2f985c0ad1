// Stand-in for the game (Minecraft 1.21.1): a clickable button. builder() gives the button itself,
// which bounds() places.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unlike the game's button, this one has no active flag and plays no click sound. Any mouse button
 * presses it, where the game responds only to the left one.
 */
public class Button {
    private final Component message;
    private final Consumer<Button> onPress;
    private int x, y, width, height;
    public boolean visible = true;

    private Button(Component message, Consumer<Button> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Button builder(Component message, Consumer<Button> onPress) {
        return new Button(message, onPress);
    }

    public Button bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public Button build() {
        return this;
    }

    public Component getMessage() {
        return message;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** Pressed only when visible and under the mouse. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }
        onPress.accept(this);
        return true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        if (visible) {
            Font font = Minecraft.getInstance().font;
            graphics.fill(x, y, x + width, y + height, isMouseOver(mouseX, mouseY) ? 0xFF7080B0 : 0xFF6F6F6F);
            graphics.renderOutline(x, y, width, height, 0xFF000000);
            graphics.drawString(font, message.getString(), x + (width - font.width(message.getString())) / 2, y + (height - 8) / 2, 0xFFFFFF, true);
        }
    }
}
