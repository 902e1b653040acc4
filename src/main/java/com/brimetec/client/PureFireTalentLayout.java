/*
 * Computes, from the screen width and height, where the talent screen draws its background and
 * skill nodes. Three pages each list skill ids in PAGE_SKILLS order, and pageOf maps an id back to
 * its page, or to -1 if no page has it. The background keeps a 1024:594 aspect ratio, since
 * 0.580078125 is 594/1024. It is capped at 560 pixels wide with 20 pixels of horizontal and 30 of
 * vertical margin, and node positions derive from those bounds.
 */
package com.brimetec.client;

/**
 * Client-side talent-page layout: page contents, background bounds and node centers.
 */
final class PureFireTalentLayout {
    private static final String[] PAGE_NAMES = {"体术", "法术", "构建"};
    private static final int[][] PAGE_SKILLS = {
            {2, 3, 4, 6, 7},
            {1, 9},
            {5, 8, 10}
    };

    private PureFireTalentLayout() {
    }

    static int pageCount() {
        return PAGE_NAMES.length;
    }

    static String pageName(int page) {
        return PAGE_NAMES[page];
    }

    static int[] skillsForPage(int page) {
        // Returns a copy, so callers cannot change the shared table; a page index outside 0 to 2
        // throws ArrayIndexOutOfBoundsException.
        return PAGE_SKILLS[page].clone();
    }

    static int pageOf(int skillId) {
        for (int page = 0; page < PAGE_SKILLS.length; page++) {
            for (int skill : PAGE_SKILLS[page]) {
                if (skill == skillId) return page;
            }
        }
        return -1;
    }

    static int backgroundWidth(int width, int height) {
        int bgW = Math.min(width - 20, 560);
        int bgH = (int) (bgW * 0.580078125f);
        // Example at 800 by 300: bgW is 560 and bgH is 324, which is more than 270, so the width
        // is rescaled from the 270 height to 465. At 800 by 600 the 560 width is kept.
        return bgH > height - 30 ? (int) ((height - 30) * (1024f / 594f)) : bgW;
    }

    static int backgroundHeight(int width, int height) {
        int bgW = Math.min(width - 20, 560);
        return Math.min((int) (bgW * 0.580078125f), height - 30);
    }

    static int backgroundY(int width, int height) {
        return height / 2 - backgroundHeight(width, height) / 2 - 10;
    }

    static int nodeCenterY(int width, int height) {
        int bgY = backgroundY(width, height);
        // Midpoint between the top and bottom node anchors.
        int firstCenter = bgY + 86;
        int lastCenter = bgY + backgroundHeight(width, height) - 42 - 30;
        // At 800 by 600 the background starts at y 128 with height 324, which gives anchors at 214
        // and 380 and a center at 297.
        return (firstCenter + lastCenter) / 2;
    }

    static int nodeCenterX(int width, int height, int page, int skillId) {
        int[] skills = PAGE_SKILLS[page];
        int index = -1;
        // The loop does not stop early, so if an id appears twice on a page, the last index wins.
        for (int i = 0; i < skills.length; i++) if (skills[i] == skillId) index = i;
        if (index < 0) throw new IllegalArgumentException("Skill not present on page: " + skillId);
        // Math.max stops a one-skill page from dividing by zero. Example on page 0 at 800 by 600:
        // (560 - 64) / 4 = 124, capped to 56, so the five nodes sit at x 288, 344, 400, 456 and
        // 512, centered on 400.
        int spacing = Math.min(56, (backgroundWidth(width, height) - 64) / Math.max(1, skills.length - 1));
        return width / 2 + (2 * index - skills.length + 1) * spacing / 2;
    }
}
