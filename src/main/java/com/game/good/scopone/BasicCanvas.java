/*
 * Fits a fixed design layout onto the real surface: setSize records the surface size, and setRate
 * picks one of three scale steps (0.25, 0.5 or 1.0 of the default base size) with a uniform ratio.
 * setSize then centres the scaled design by computing letterbox start offsets. The drawing helpers
 * turn base coordinates into pixels by multiplying by ratioX/ratioY, then give DrawBitmap the
 * start offset plus addX/addY and diffX/diffY. Subclasses decide through checkStretchPosition
 * whether extra offsets taken from the start position apply. setSize must run before drawing,
 * because the ratios, base lengths and offsets stay zero until then.
 */
package com.game.good.scopone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceView;

public abstract class BasicCanvas extends SurfaceView {

    /**
     * Scale-step indices, used both as positions in the ratios array of setRate and as keys for
     * getRate, which maps them to 0.25, 0.5 and 1.0.
     */
    static final int SIZE_25 = 0;
    static final int SIZE_50 = 1;
    static final int SIZE_100 = 2;

    static final int ORIENTATION_PORTRAIT = 1;
    static final int ORIENTATION_LANDSCAPE = 2;

    /**
     * Design-space size of the layout at full scale, before any button height is added; portrait
     * and landscape use separate sizes.
     */
    static final int DEFAULT_BASE_WIDTH_P = 1200;
    static final int DEFAULT_BASE_HEIGHT_P = 1624;
    static final int DEFAULT_BASE_WIDTH_L = 1920;
    static final int DEFAULT_BASE_HEIGHT_L = 900;

    Context context;

    /**
     * Set by setRate: PORTRAIT when the surface is narrower than it is tall, otherwise LANDSCAPE,
     * so a square surface counts as landscape.
     */
    int orientation;
    /**
     * Holds the chosen scale-step index (a SIZE_ constant), not the button-size argument that
     * setSize and setRate also call size.
     */
    int size;
    /**
     * ratioX and ratioY always get the same value in setRate, so scaling is uniform and the aspect
     * ratio is kept.
     */
    float ratioX;
    float ratioY;
    /**
     * Letterbox offsets computed by setSize that centre the scaled design inside the surface.
     */
    int startPosX;
    int startPosY;

    /**
     * Extra shift added to the start position by getStartPosX/Y; setSize does not reset it.
     */
    int addX;
    int addY;
    /**
     * Further shift added only by the PlusDiff getters; setSize resets both to zero.
     */
    int diffX;
    int diffY;

    /**
     * Surface size in pixels; checkRate reads these fields, so they must be set before setRate
     * runs.
     */
    int width;
    int height;
    /**
     * Design size after the chosen scale step has been applied, rounded to whole units.
     */
    int baseWidth;
    int baseHeight;

    public BasicCanvas(Context context) {
        super(context);

        this.context = context;

        // 透過
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Lets a subclass turn on the getDiffPos* offsets; when it returns false, each of them returns
     * 0.
     */
    public abstract boolean checkStretchPosition();

    public float getRate() {
        return getRate(size);
    }

    public void setSize(int width, int height, int layout, int size) {

        // Stored before setRate because checkRate divides these fields by each candidate base
        // size.
        this.width = width;
        this.height = height;

        setRate(width, height, layout, size);

        // These are the height the design needs when stretched to full width and the width it
        // needs at full height; comparing the first with the real height shows which side limits.
        // Example: landscape 1920x1080 with buttons off picks SIZE_100 (base 1920x900), giving 900
        // < 1080, so startPosY = (1080 - 900) / 2 = 90.
        float checkCanvasHeight = baseHeight * (float)width / baseWidth;
        float checkCanvasWidth = baseWidth * (float)height / baseHeight;
        if (checkCanvasHeight > height) {
            // heightに合わせ、横方向を中央に寄せる
            startPosX = (int)((width - checkCanvasWidth) / 2f);
            startPosY = 0;
        } else if (checkCanvasHeight < height) {
            // widthに合わせ、縦方向を中央に寄せる
            startPosX = 0;
            startPosY = (int)((height - checkCanvasHeight) / 2f);
        } else {
            // width/heightどちらに合わせても同じ
            startPosX = 0;
            startPosY = 0;
        }

        // Any shift set earlier through setDiffX/setDiffY is dropped on every resize.
        diffX = 0;
        diffY = 0;
    }

    /**
     * Here size is the button size and layout the button position; both are only passed on to the
     * default base lookups. The results go into the size, baseWidth/baseHeight and ratio fields.
     */
    void setRate(int width, int height, int layout, int size) {

        if (width < height) {
            this.orientation = ORIENTATION_PORTRAIT;
        } else {
            this.orientation = ORIENTATION_LANDSCAPE;
        }

        float[] ratios = new float[3];
        int baseWidth = getDefaultBaseWidth(this.orientation, layout, size);
        int baseHeight = getDefaultBaseHeight(this.orientation, layout, size);
        ratios[SIZE_25] = checkRate(baseWidth, baseHeight, SIZE_25);
        ratios[SIZE_50] = checkRate(baseWidth, baseHeight, SIZE_50);
        ratios[SIZE_100] = checkRate(baseWidth, baseHeight, SIZE_100);

        // Picks the step with the smallest non-negative 1 - ratio, that is, the largest fit ratio
        // not above 1; the strict comparison keeps the earlier index on a tie. Example: portrait
        // 600x812 with buttons off gives ratios 2.0, 1.0 and 0.5 for the three steps, so SIZE_25
        // is skipped and SIZE_50 wins with ratio 1.0.
        int setSize = -1;
        float setRate = -1f;
        float maxDiff = -1.0f;
        for (int i = 0; i < ratios.length; i++) {
            float diff = 1.0f - ratios[i];
            if (diff < 0.0f) {
                continue;
            }
            if (maxDiff < 0.0f || maxDiff > diff) {
                maxDiff = diff;
                switch (i) {
                    case SIZE_25:
                        setSize = SIZE_25;
                        setRate = ratios[SIZE_25];
                        break;
                    case SIZE_50:
                        setSize = SIZE_50;
                        setRate = ratios[SIZE_50];
                        break;
                    case SIZE_100:
                    default:
                        setSize = SIZE_100;
                        setRate = ratios[SIZE_100];
                        break;
                }
            }
        }
        // Reached only when even the full-size ratio exceeds 1, meaning the surface is larger than
        // the full design; full scale is then used with a ratio above 1.
        if (maxDiff < 0.0f) {
            setSize = SIZE_100;
            setRate = ratios[SIZE_100];
        }

        this.size = setSize;
        this.setBaseLength(setSize, this.orientation, layout, size);

        this.ratioX = setRate;
        this.ratioY = setRate;
    }

    void setBaseLength(int rateIndex, int orientation, int layout, int size) {

        int baseWidth = getDefaultBaseWidth(orientation, layout, size);
        int baseHeight = getDefaultBaseHeight(orientation, layout, size);

        // Full scale keeps the default lengths exactly; the other steps multiply and round half
        // up, the same rounding checkRate used when it scored this step.
        if (rateIndex == SIZE_100) {
            this.baseWidth = baseWidth;
            this.baseHeight = baseHeight;
        } else {
            float rate = getRate(rateIndex);
            this.baseWidth = (int)(baseWidth * rate + 0.5f);
            this.baseHeight = (int)(baseHeight * rate + 0.5f);
        }
    }

    /**
     * Returns the uniform scale that fits the stepped base size inside the surface, taking the
     * smaller of the width and height ratios so neither side overflows.
     */
    float checkRate(int baseWidth, int baseHeight, int rateIndex) {

        if (rateIndex != SIZE_100) {
            baseWidth = (int)(baseWidth * getRate(rateIndex) + 0.5f);
            baseHeight = (int)(baseHeight * getRate(rateIndex) + 0.5f);
        }

        float rateW, rateH;
        rateW = (float)width / (float)baseWidth;
        rateH = (float)height / (float)baseHeight;
        return (rateW > rateH)? rateH : rateW;
    }

    /**
     * Any index other than SIZE_25 or SIZE_50 maps to full scale.
     */
    public float getRate(int rateIndex) {

        switch (rateIndex) {
            case SIZE_25:
                return 0.25f;
            case SIZE_50:
                return 0.5f;
            case SIZE_100:
            default:
                return 1.0f;
        }
    }

    /**
     * layout and size are accepted but do not affect the width; an unknown orientation yields 0.
     */
    int getDefaultBaseWidth(int orientation, int layout, int size) {

        if (orientation == ORIENTATION_PORTRAIT) {
            return DEFAULT_BASE_WIDTH_P;
        } else if (orientation == ORIENTATION_LANDSCAPE) {
            return DEFAULT_BASE_WIDTH_L;
        } else {
            return 0;
        }
    }

    int getDefaultBaseHeight(int orientation, int layout, int size) {

        // An unknown orientation leaves the height at 0 before any button height is added.
        int baseHeight = 0;
        if (orientation == ORIENTATION_PORTRAIT) {
            baseHeight = DEFAULT_BASE_HEIGHT_P;
        } else if (orientation == ORIENTATION_LANDSCAPE) {
            baseHeight = DEFAULT_BASE_HEIGHT_L;
        }

        // レイアウト3はボタンの高さを加えない
        switch (layout) {
            case GameSettings.BUTTON_POSITION_DISABLE:
                return baseHeight;
            default:
                break;
        }

        // Button sizes other than small and large add nothing; the extra heights come from integer
        // resources.
        switch (size) {
            case GameSettings.BUTTON_SIZE_SMALL:
                baseHeight += context.getResources().getInteger(R.integer.button_height_small);
                break;
            case GameSettings.BUTTON_SIZE_LARGE:
                baseHeight += context.getResources().getInteger(R.integer.button_height_large);
                break;
            default:
                break;
        }

        return baseHeight;
    }

    /**
     * Uses an exact floating comparison, so it is true only when both ratios are precisely 1.0.
     */
    static public boolean isFitSize(double ratioX, double ratioY) {
        return (ratioX == 1.0 && ratioY == 1.0);
    }

    public float getRatioX() {
        return ratioX;
    }

    public float getRatioY() {
        return ratioY;
    }

    public int getSize() {
        return size;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getStartPosX() {
        return startPosX + addX;
    }

    public int getStartPosY() {
        return startPosY + addY;
    }

    public int getCanvasHeight() {
        return height;
    }

    public int getCanvasWidth() {
        return width;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public void setAddX(int addX) {
        this.addX = addX;
    }

    public int getAddX() {
        return addX;
    }

    public void setAddY(int addY) {
        this.addY = addY;
    }

    public int getAddY() {
        return addY;
    }

    public void setDiffX(int diffX) {
        this.diffX = diffX;
    }

    public int getDiffX() {
        return diffX;
    }

    public void setDiffY(int diffY) {
        this.diffY = diffY;
    }

    public int getDiffY() {
        return diffY;
    }

    public int getStartPosXPlusDiffX() {
        return getStartPosX() + diffX;
    }

    public int getStartPosYPlusDiffY() {
        return getStartPosY() + diffY;
    }

    /**
     * Takes a fraction of the current start offset and divides it by ratioX to express it in base
     * units. Example: start 100, fraction 0.5 and ratio 0.5 give 100, while the WithoutRatio form
     * gives 50 pixels. The int cast truncates toward zero.
     */
    public int getDiffPosX(float baseDiffX) {
        if (!checkStretchPosition()) {
            return 0;
        }
        return (int)(getStartPosX() * baseDiffX / ratioX);
    }

    public int getDiffPosXWithoutRatio(float baseDiffX) {
        if (!checkStretchPosition()) {
            return 0;
        }
        return (int)(getStartPosX() * baseDiffX);
    }

    public int getDiffPosY(float baseDiffY) {
        if (!checkStretchPosition()) {
            return 0;
        }
        return (int)(getStartPosY() * baseDiffY / ratioY);
    }

    public int getDiffPosYWithoutRatio(float baseDiffY) {
        if (!checkStretchPosition()) {
            return 0;
        }
        return (int)(getStartPosY() * baseDiffY);
    }

    /**
     * Base coordinates are scaled and truncated to pixels; the start offset is passed separately,
     * so DrawBitmap receives both.
     */
    public void setPosition(DrawBitmap drawBitmap, int baseX, int baseY) {
        int posX = (int)(baseX * ratioX);
        int posY = (int)(baseY * ratioY);
        drawBitmap.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), posX, posY);
    }
    public void drawBitmap(Canvas canvas, DrawBitmap drawBitmap, int baseX, int baseY) {
        setPosition(drawBitmap, baseX, baseY);
        drawBitmap.drawBitmap(canvas);
    }

    /**
     * The start-based offsets are already in pixels, so they are added after the base coordinates
     * are scaled.
     */
    public void setPosition(DrawBitmap drawBitmap, int baseX, int baseY, float baseDiffX, float baseDiffY) {
        int posX = (int)(baseX * ratioX) + getDiffPosXWithoutRatio(baseDiffX);
        int posY = (int)(baseY * ratioY) + getDiffPosYWithoutRatio(baseDiffY);
        drawBitmap.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), posX, posY);
    }
    /**
     * Computes the same position as the five-argument setPosition and passes it through the
     * unscaled setter.
     */
    public void drawBitmap(Canvas canvas, DrawBitmap drawBitmap, int baseX, int baseY, float baseDiffX, float baseDiffY) {
        setPositionWithoutRatio(drawBitmap, (int)(baseX * ratioX) + getDiffPosXWithoutRatio(baseDiffX),
                (int)(baseY * ratioY) + getDiffPosYWithoutRatio(baseDiffY));
        drawBitmap.drawBitmap(canvas);
    }

    public void setPositionWithoutRatio(DrawBitmap drawBitmap, int posX, int posY) {
        drawBitmap.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), posX, posY);
    }
    public void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap drawBitmap, int posX, int posY) {
        setPositionWithoutRatio(drawBitmap, posX, posY);
        drawBitmap.drawBitmap(canvas);
    }

    /**
     * posX and posY are taken as pixels, so only the start-based offsets are added.
     */
    public void setPositionWithoutRatio(DrawBitmap drawBitmap, int posX, int posY, float baseDiffX, float baseDiffY) {
        int getPosX = posX + getDiffPosXWithoutRatio(baseDiffX);
        int getPosY = posY + getDiffPosYWithoutRatio(baseDiffY);
        drawBitmap.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), getPosX, getPosY);
    }
    /**
     * The offsets are added here and the three-argument setter does not add them again, so they
     * apply once.
     */
    public void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap drawBitmap, int posX, int posY, float baseDiffX, float baseDiffY) {
        setPositionWithoutRatio(drawBitmap, posX + getDiffPosXWithoutRatio(baseDiffX), posY + getDiffPosYWithoutRatio(baseDiffY));
        drawBitmap.drawBitmap(canvas);
    }

    /**
     * Zero start values drop the letterbox, addX/addY and diffX/diffY shifts, so posX and posY are
     * absolute surface pixels.
     */
    public void setPositionWithoutStart(DrawBitmap drawBitmap, int posX, int posY) {
        drawBitmap.setPosition(0, 0, posX, posY);
    }
    public void drawBitmapWithoutStart(Canvas canvas, DrawBitmap drawBitmap, int posX, int posY) {
        setPositionWithoutStart(drawBitmap, posX, posY);
        drawBitmap.drawBitmap(canvas);
    }

    /**
     * Places the bitmap the same way as drawBitmap, then draws it with the extra scale factors and
     * rotation off.
     */
    public void drawBitmapResize(Canvas canvas, DrawBitmap drawBitmap, int baseX, int baseY, float addRatioX, float addRatioY) {
        setPosition(drawBitmap, baseX, baseY);
        drawBitmap.drawBitmapResize(canvas, addRatioX, addRatioY, false, 0f);
    }
    public void drawBitmapResizeWithoutRatio(Canvas canvas, DrawBitmap drawBitmap, int baseX, int baseY, float addRatioX, float addRatioY) {
        setPositionWithoutRatio(drawBitmap, baseX, baseY);
        drawBitmap.drawBitmapResize(canvas, addRatioX, addRatioY, false, 0f);
    }

    public void drawBitmapResize(Canvas canvas, DrawBitmap drawBitmap, int baseX, int baseY, float addRatioX, float addRatioY, boolean rotate, float angle) {
        setPosition(drawBitmap, baseX, baseY);
        drawBitmap.drawBitmapResize(canvas, addRatioX, addRatioY, rotate, angle);
    }
    public void drawBitmapResizeWithoutRatio(Canvas canvas, DrawBitmap drawBitmap, int baseX, int baseY, float addRatioX, float addRatioY, boolean rotate, float angle) {
        setPositionWithoutRatio(drawBitmap, baseX, baseY);
        drawBitmap.drawBitmapResize(canvas, addRatioX, addRatioY, rotate, angle);
    }

    public void drawBitmapRotate(Canvas canvas, DrawBitmap drawBitmap, int baseX, int baseY, float degrees) {
        setPosition(drawBitmap, baseX, baseY);
        drawBitmap.drawBitmapRotate(canvas, degrees);
    }
    public void drawBitmapRotateWithoutRatio(Canvas canvas, DrawBitmap drawBitmap, int baseX, int baseY, float degrees) {
        setPositionWithoutRatio(drawBitmap, baseX, baseY);
        drawBitmap.drawBitmapRotate(canvas, degrees);
    }

    /**
     * Returns the left offset, relative to the design start, that centres listSize items of
     * blankLengthX pixels across the scaled design width. Example: base 1200 at ratio 0.5 is 600
     * pixels; four items of 100 give (600 - 400) / 2 = 100. The result is negative when the items
     * are wider than the design.
     */
    public int getCenterPos(int blankLengthX, int listSize) {
        int canvasWidth = (int)(baseWidth * ratioX);
        int sumWidth = blankLengthX * listSize;
        return (int)((canvasWidth - sumWidth) / 2f);
    }

    /**
     * topY and bottomY are in base units and get scaled, while blankLengthY is used as pixels;
     * returns the offset from topY that centres the items vertically.
     */
    public int getMiddlePos(int topY, int bottomY, int blankLengthY, int listSize) {
        int spaceHeight = (int)((bottomY - topY) * ratioY);
        int sumHeight = blankLengthY * listSize;
        return (int)((spaceHeight - sumHeight) / 2f);
    }
}
