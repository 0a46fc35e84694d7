/*
 * Parses a theme action string of the form `target+${modes}+${resource modules}` into an action
 * bit set and a `Namespace` of resource names. `matches` splits the source on `+`, checks the two
 * `${...}` wrappers, then feeds each `|`-separated action name to `parserActionModule` and each
 * resource module to `parserResourceModule`. Action names set the low `ThemeMode` bits, while
 * resource modules set a type flag in a per-mode 4-bit slot and store the name in the shared
 * namespace. `matches` must run before `getAction` and `getNamespace` are read.
 */
package com.lannovo.girldiary.theme;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Description: A <code>{@link ThemeAction} </code> expression of the resolver.
 */
class ThemeActionMatcher {

    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "ThemeActionMatcher:";

    /**
     * The theme module mark.
     */
    private static final Pattern MARK_MODULE_PATTERN = Pattern.compile("^\\$\\{[\\w]+\\}$");

    /**
     * The theme module split mark.
     */
    public static final String MARK_MODULE_SPLIT = "\\+";

    /**
     * The source theme.
     */
    final String mActionSource;

    /**
     * The resource namespace parsed from the action source.
     */
    private Namespace mNamespace;

    /**
     * The target {@link ThemeSubscription}'s action.
     */
    private int mAction;

    /**
     * The target {@link ThemeSubscription}'s modules array,
     * include name and resources property.
     */
    private String[] mModules;

    /**
     * Returns a new ThemeActionMatcher instance.
     *
     * @param actionSource The inflation's theme action.
     * @return A matcher theme action.
     */
    static ThemeActionMatcher ofActionSource(@NonNull String actionSource) {
        return new ThemeActionMatcher(actionSource);
    }

    /**
     * Construction a matcher with the specified input sequence.
     *
     * @param actionSource The inflation's theme action.
     */
    ThemeActionMatcher(@NonNull String actionSource) {
        // Parsing is deferred; until `matches` runs, `getAction` returns 0 and `getNamespace`
        // returns null.
        this.mActionSource = actionSource;
    }

    /**
     * {@link ThemeAction}'s mode: target+${action_name|action_name}+${resource_mode>>resource_type:resources_name|...}
     *
     * Parses the action source into the action flags and the namespace.
     */
    void matches() {
        // Parse action.
        mModules = mActionSource.split(MARK_MODULE_SPLIT);
        // The first part (the target) is never read, but it must be present for the action and
        // resource parts to sit at indexes 1 and 2.
        if (mModules.length != 3) {
            throw new RuntimeException("ThemeActionMatcher.matches(#) ### The action source modules length not equals 3 .");
        }

        // Parse action module.
        String actionModule = mModules[1];
        if (!matcherMark(actionModule))
            throw new RuntimeException("ThemeActionMatcher.matches(#) ### The action module syntax error . " + actionModule + ".");

        // For example, `${text|textColor}` becomes `text|textColor`, which the split below turns
        // into two names, giving action bits 0x40 | 0x80 = 0xC0.
        actionModule = clearMarks(actionModule);
        String[] actionModules;
        if (actionModule.contains("|")) {
            // `split` drops trailing empty strings, so `text|` yields only `text`; an empty name
            // elsewhere reaches `parserActionModule` and throws.
            actionModules = actionModule.split("\\|");
        } else {
            actionModules = new String[]{actionModule};
        }

        for (String actionModuleName : actionModules) {
            parserActionModule(actionModuleName);
        }

        // Parse resource module.
        String resources = mModules[2];
        // Resource names are recorded even for modes not listed in the action part;
        // `SubscriberPoster` skips them because it checks the mode bit first.
        if (!matcherMark(resources))
            throw new RuntimeException("ThemeActionMatcher.matches(#) ### The action module syntax error . " + resources + ".");

        resources = clearMarks(resources);
        String[] resourceModules;
        if (resources.contains("|")) {
            resourceModules = resources.split("\\|");
        } else {
            resourceModules = new String[]{resources};
        }

        // Each module is `mode>>type:name`, for example `text>>string:app_name`, which records
        // type `string` in the text slot and `app_name` as `textResource`.
        for (String resourceModuleName : resourceModules) {
            parserResourceModule(resourceModuleName);
        }
    }

    private static boolean matcherMark(@NonNull String actionModules) {
        return actionModules.startsWith("${") && actionModules.endsWith("}");
    }

    private void parserResourceModule(String resourceModule) {
        if (!resourceModule.contains(":") || !resourceModule.contains(">>"))
            throw new RuntimeException("ThemeActionMatcher.parserResourceModule(#) ### The unknown resourceModule . " + resourceModule + ".");

        // Only the first two `:` parts are read, so any text after a second `:` is ignored.
        String[] values = resourceModule.split(":");
        String[] types = values[0].split(">>");
        String resourcesName = values[1];
        String resourceMode = types[0];
        String resourceType = types[1];

        // A module such as `text>>:name` passes the contains checks above but is rejected here
        // because its type is empty.
        if (TextUtils.isEmpty(resourcesName)
                || TextUtils.isEmpty(resourceMode)
                || TextUtils.isEmpty(resourceType)) {
            throw new RuntimeException("ThemeActionMatcher.parserResourceModule(#) ### The resourceModule resourceModule can't be NULL . ");
        }

        // All resource modules of one source share the same namespace.
        if (mNamespace == null) {
            mNamespace = new Namespace();
        }
        composeResourceModule(resourcesName, resourceMode, resourceType);
    }

    private void composeResourceModule(String resourcesName, String resourceMode, String resourceType) {
        if ("background".equals(resourceMode)) {
            // The type flag is shifted into the slot that `ThemeMode.getMaskResourcesType` reads
            // back with the matching 0xf mask; flags from repeated modules are OR-ed into the same
            // slot.
            mAction |= ResourcesCompat.getResourcesFlag(resourceType) << ThemeMode.RESOURCES_TYPE_BACKGROUND_SHIFT;
            mNamespace.backgroundResource = resourcesName;

        } else if ("image".equals(resourceMode)) {
            mAction |= ResourcesCompat.getResourcesFlag(resourceType) << ThemeMode.RESOURCES_TYPE_IMAGE_SHIFT;
            mNamespace.imageResource = resourcesName;

        } else if ("text".equals(resourceMode)) {
            mAction |= ResourcesCompat.getResourcesFlag(resourceType) << ThemeMode.RESOURCES_TYPE_TEXT_SHIFT;
            mNamespace.textResource = resourcesName;

        } else if ("textColor".equals(resourceMode)) {
            mAction |= ResourcesCompat.getResourcesFlag(resourceType) << ThemeMode.RESOURCES_TYPE_TEXT_COLOR_SHIFT;
            mNamespace.textColorResource = resourcesName;

        } else if ("textColorList".equals(resourceMode)) {
            mAction |= ResourcesCompat.getResourcesFlag(resourceType) << ThemeMode.RESOURCES_TYPE_TEXT_COLORLIST_SHIFT;
            mNamespace.textColorListResources = resourcesName;

        } else if ("textSize".equals(resourceMode)) {
            mAction |= ResourcesCompat.getResourcesFlag(resourceType) << ThemeMode.RESOURCES_TYPE_TEXT_SIZE_SHIFT;
            mNamespace.textSizeResource = resourcesName;

        } else {
            // Resource modes use the same six names as action names; anything else aborts the
            // whole parse.
            throw new RuntimeException("ThemeActionMatcher.parserActionModule(#) The unknown actionName . " + resourceMode + " . ");
        }
    }

    private void parserActionModule(String actionName) {
        if ("background".equals(actionName)) {
            // These OR into the low bits, so listing a name twice has no further effect.
            mAction |= ThemeMode.THEME_MODE_BACKGROUND_RESOURCE;

        } else if ("image".equals(actionName)) {
            mAction |= ThemeMode.THEME_MODE_IMAGE_RESOURCE;

        } else if ("text".equals(actionName)) {
            mAction |= ThemeMode.THEME_MODE_TEXT;

        } else if ("textColor".equals(actionName)) {
            mAction |= ThemeMode.THEME_MODE_TEXT_COLOR;

        } else if ("textColorList".equals(actionName)) {
            mAction |= ThemeMode.THEME_MODE_TEXT_COLORLIST;

        } else if ("textSize".equals(actionName)) {
            mAction |= ThemeMode.THEME_MODE_TEXT_SIZE;

        } else {
            throw new RuntimeException("ThemeActionMatcher.parserActionModule(#) The unknown actionName . " + actionName + " . ");
        }
    }

    /**
     * @param mActionSourceExpression The action expression.
     * @return Returns the remove begin mark and end mark string.
     */
    private static String clearMarks(@NonNull String mActionSourceExpression) {
        // Removes the 2-character `${` prefix and the 1-character `}` suffix; `${}` becomes the
        // empty string.
        final int firstMask = "${".length();
        final int lastMask = mActionSourceExpression.length() - "}".length();
        return mActionSourceExpression.substring(firstMask, lastMask);
    }

    /**
     * @return Returns The action be mark.
     */
    int getAction() {
        // Calling `matches` again ORs more bits into this value rather than resetting it.
        return mAction;
    }

    /**
     * @return Returns Get the namespace of the {@link ThemeSubscription}.
     */
    Namespace getNamespace() {
        return mNamespace;
    }

}
