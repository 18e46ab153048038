/*
 * Lays out a tree of constraint widgets by turning this container and its children into a
 * LinearSystem and solving it. When it has a parent, measure saves its position, size and
 * connections, and prepares children according to layoutFlags. Then, for each widget group, it
 * builds variables and constraints, solves, and reads the results back, solving again while the
 * container's size has to change. Afterwards it restores the saved state and adds padding.
 * addAnchor fills two growable chain arrays, whose counts clearChains zeroes before each solve and
 * which addToSystem applies after the children.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetContainer extends WidgetParent {
    /**
     * Passed into every ChainInfo that addAnchor creates.
     */
    public boolean gone = false;
    /**
     * Solver shared by every pass. It is reset at the start of each solve attempt and by reset().
     */
    public LinearSystem system = new LinearSystem();
    /**
     * Number of filled slots in the chain arrays. clearChains sets the counts to 0 without
     * emptying the arrays.
     */
    public int horizontalCount = 0;
    public int verticalCount = 0;
    /**
     * Each chain array starts with four slots and is doubled by addAnchor when it fills up.
     */
    public ChainInfo[] verticalChains = new ChainInfo[4];
    public ChainInfo[] horizontalChains = new ChainInfo[4];
    /**
     * If this list is empty when measure runs, one group holding all children is added.
     */
    public List<WidgetGroup> widgetGroups = new ArrayList<>();
    public boolean unusedFlagX = false;
    public boolean unusedFlagY = false;
    public boolean unusedFlagZ = false;
    public int pendingStart = 0;
    public int pendingEnd = 0;
    /**
     * Bit set read by optimizeFor, and 0 turns the graph optimizer off. The default 7 sets bits 1,
     * 2 and 4, so optimizeFor(8) and optimizeFor(32) are both false.
     */
    public int layoutFlags = 7;
    /**
     * Once true, measure stops before starting the next group.
     */
    public boolean aborted = false;
    /**
     * Set by measure when a wrap-content size grew past the size on entry and was clamped back to
     * it.
     */
    public boolean horizontalWrapFailed = false;
    public boolean verticalWrapFailed = false;
    /**
     * Padding added around the solved size when this container has a parent. reset sets it to 0.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * Snapshot of position, size and connections, created lazily on the first measure with a
     * parent and restored after solving.
     */
    public WidgetSnapshot helper;

    /**
     * Called by measure when bit 32 of layoutFlags is off. It clears the relative value of the
     * left and top solver variables, passing a null variable and an offset of 0.
     */
    public void resetLeftTopAnchors() {
        SolverVariable c = getAnchor(ConstraintAnchor.Type.LEFT).solverVariable;
        SolverVariable d = getAnchor(ConstraintAnchor.Type.TOP).solverVariable;
        c.setRelativeValue(null, 0.0F);
        d.setRelativeValue(null, 0.0F);
    }

    /**
     * Records a chain entry for the widget: orientation 0 goes to the horizontal list, 1 to the
     * vertical list, and any other value is ignored. The array grows when the new count reaches
     * its length. For example, the fourth horizontal entry doubles 4 slots to 8 and is then stored
     * at index 3.
     */
    public void addAnchor(ConstraintWidget widget, int orientation) {
        if (orientation == 0) {
            ++this.horizontalCount;
            if (this.horizontalCount >= this.horizontalChains.length) {
                this.horizontalChains = Arrays.copyOf(this.horizontalChains, this.horizontalChains.length * 2);
            }

            this.horizontalChains[this.horizontalCount - 1] = new ChainInfo(widget, 0, this.gone);
        } else if (orientation == 1) {
            ++this.verticalCount;
            if (this.verticalCount >= this.verticalChains.length) {
                this.verticalChains = Arrays.copyOf(this.verticalChains, this.verticalChains.length * 2);
            }

            this.verticalChains[this.verticalCount - 1] = new ChainInfo(widget, 1, this.gone);
        }
    }

    /**
     * Clears container state first: solver, padding, groups and the aborted flag. It then returns
     * every inherited widget field to its default: children and parent dropped, anchors reset,
     * sizes and positions zeroed, biases defaulted, both behaviours FIXED, weights and resolutions
     * -1, and maximum sizes Integer.MAX_VALUE.
     */
    @Override
    public void reset() {
        this.system.reset();
        this.paddingLeft = 0;
        this.paddingRight = 0;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        this.widgetGroups.clear();
        this.aborted = false;
        // the widget's own state is cleared here as well
        this.children.clear();
        this.leftAnchor.reset();
        this.topAnchor.reset();
        this.rightAnchor.reset();
        this.bottomAnchor.reset();
        this.baselineAnchor.reset();
        this.centerXAnchor.reset();
        this.centerYAnchor.reset();
        this.centerAnchor.reset();
        this.parent = null;
        this.circleAngle = 0.0F;
        this.width = 0;
        this.height = 0;
        this.dimensionRatio = 0.0F;
        this.dimensionRatioSide = -1;
        this.positionX = 0;
        this.positionY = 0;
        this.drawX = 0;
        this.drawY = 0;
        this.drawWidth = 0;
        this.drawHeight = 0;
        this.baselineDistance = 0;
        this.minWidth = 0;
        this.minHeight = 0;
        this.wrapWidth = 0;
        this.wrapHeight = 0;
        this.verticalBias = this.horizontalBias = ConstraintWidget.DEFAULT_BIAS;
        ConstraintWidget.DimensionBehaviour[] behaviours = this.dimensionBehaviours;
        behaviours[1] = behaviours[0] = ConstraintWidget.DimensionBehaviour.FIXED;
        this.companion = null;
        this.containerItemSkip = 0;
        this.typeName = null;
        this.horizontalChainStyle = 0;
        this.verticalChainStyle = 0;
        float[] weights = this.weights;
        weights[0] = -1.0F;
        weights[1] = -1.0F;
        this.horizontalResolution = -1;
        this.verticalResolution = -1;
        int[] maxDimensions = this.maxDimensions;
        maxDimensions[0] = Integer.MAX_VALUE;
        maxDimensions[1] = Integer.MAX_VALUE;
        this.matchConstraintDefaultWidth = 0;
        this.matchConstraintDefaultHeight = 0;
        this.matchConstraintPercentWidth = 1.0F;
        this.matchConstraintPercentHeight = 1.0F;
        this.matchConstraintMaxWidth = Integer.MAX_VALUE;
        this.matchConstraintMaxHeight = Integer.MAX_VALUE;
        this.matchConstraintMinWidth = 0;
        this.matchConstraintMinHeight = 0;
        this.resolvedDimensionRatioSide = -1;
        this.resolvedDimensionRatio = 1.0F;
        // Existing resolution objects are kept and reset in place, not replaced. A null one is
        // skipped.
        DimensionResolution resolutionWidth = this.resolutionWidth;
        if (resolutionWidth != null) {
            resolutionWidth.reset();
        }

        DimensionResolution resolutionHeight = this.resolutionHeight;
        if (resolutionHeight != null) {
            resolutionHeight.reset();
        }

        this.attachment = null;
        this.optimizerMeasurable = false;
        this.optimizerMeasured = false;
        this.inSolverGroup = false;
    }

    @Override
    public void measure() {
        // Position and size on entry. l and m restore the position when there is no parent. i and
        // j, clamped at 0, are the limits used to pull back a wrap-content size that grew past
        // them.
        int l = this.positionX;
        int m = this.positionY;
        int i = Math.max(0, this.getWidth());
        int j = Math.max(0, this.getHeight());
        this.horizontalWrapFailed = false;
        this.verticalWrapFailed = false;
        // With a parent, position, size and connections are saved in helper and the position moves
        // to the padding origin. Anchors and solver variables are also reset before building the
        // system. All of these are restored from helper after solving.
        if (this.parent != null) {
            if (this.helper == null) {
                this.helper = new WidgetSnapshot(this);
            }

            this.helper.update(this);
            this.positionX = this.paddingLeft;
            this.positionY = this.paddingTop;
            ConstraintWidget constraintWidgetGroup = this.parent;
            if (constraintWidgetGroup != null && constraintWidgetGroup instanceof WidgetContainer) {
                WidgetContainer parentContainer = (WidgetContainer) constraintWidgetGroup;
            }

            int k = this.anchors.size();

            for (int i2 = 0; i2 < k; ++i2) {
                this.anchors.get(i2).reset();
            }

            this.resetSolverVariables(this.system.cache);
        } else {
            this.positionX = 0;
            this.positionY = 0;
        }

        // When layoutFlags is non-zero: bit 8 off refreshes resolution state; bit 32 off resets
        // the left and top anchors, and also applies setDirection(layoutFlags) if bit 8 is off.
        // The graph optimizer follows whether layoutFlags is non-zero.
        if (this.layoutFlags != 0) {
            if (!this.optimizeFor(8)) {
                this.refreshWidgets();
            }

            if (!this.optimizeFor(32)) {
                if (!this.optimizeFor(8)) {
                    this.setDirection(this.layoutFlags);
                }

                this.resetLeftTopAnchors();
            }

            this.system.graphOptimizer = true;
        } else {
            this.system.graphOptimizer = false;
        }

        // The original behaviours are kept so they can be put back at the end if a pass changed
        // them.
        ConstraintWidget.DimensionBehaviour verticalBehaviour = this.dimensionBehaviours[1];
        ConstraintWidget.DimensionBehaviour horizontalBehaviour = this.dimensionBehaviours[0];
        this.clearChains();
        if (this.widgetGroups.size() == 0) {
            this.widgetGroups.clear();
            this.widgetGroups.add(0, new WidgetGroup(this.children));
        }

        int groupCount = this.widgetGroups.size();
        // The full child list is kept here because, with bit 32, each group temporarily replaces
        // children with its own subset.
        ArrayList<ConstraintWidget> mChildren = this.children;
        // Size-growth passes are tried only when at least one of this container's dimensions is
        // WRAP_CONTENT.
        boolean enabled = this.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                || this.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean flag2 = false;

        for (int j2 = 0; j2 < groupCount && !this.aborted; ++j2) {
            if (this.widgetGroups.get(j2).skipSolver) {
                continue;
            }

            // With bit 32 set and both dimensions FIXED, the widgets to solve are collected once
            // per group, starting from each widget not marked optimizerMeasurable, and then
            // cached. Every other widget in the group is stored as unresolved. Otherwise the whole
            // group is solved.
            if (this.optimizeFor(32)) {
                List<ConstraintWidget> widgetsToSolve;
                if (this.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED
                        && this.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
                    WidgetGroup constraintWidgetGroup = this.widgetGroups.get(j2);
                    if (constraintWidgetGroup.widgetsToSolve.isEmpty()) {
                        int groupSize = constraintWidgetGroup.widgets.size();

                        for (int i5 = 0; i5 < groupSize; ++i5) {
                            ConstraintWidget widget2 = constraintWidgetGroup.widgets.get(i5);
                            if (!widget2.optimizerMeasurable) {
                                constraintWidgetGroup.collectWidgetsToSolve(
                                        (ArrayList<ConstraintWidget>) constraintWidgetGroup.widgetsToSolve, widget2);
                            }
                        }

                        constraintWidgetGroup.unresolvedWidgets.clear();
                        constraintWidgetGroup.unresolvedWidgets.addAll(constraintWidgetGroup.widgets);
                        constraintWidgetGroup.unresolvedWidgets.removeAll(constraintWidgetGroup.widgetsToSolve);
                    }

                    widgetsToSolve = constraintWidgetGroup.widgetsToSolve;
                } else {
                    widgetsToSolve = this.widgetGroups.get(j2).widgets;
                }

                this.children = (ArrayList<ConstraintWidget>) widgetsToSolve;
            }

            this.clearChains();
            int size1 = this.children.size();

            ConstraintWidget widget3;
            // Nested containers are measured before this level's system is built.
            for (int i6 = 0; i6 < size1; ++i6) {
                widget3 = this.children.get(i6);
                if (widget3 instanceof WidgetParent) {
                    ((WidgetParent) widget3).measure();
                }
            }

            boolean flag1 = true;
            int n = 0;

            // solve again as long as the container size had to change
            while (flag1) {
                ++n;

                try {
                    // Each attempt rebuilds the system from scratch: reset, clear chains, create
                    // variables for this container and each child, then add all constraints.
                    this.system.reset();
                    this.clearChains();
                    this.createObjectVariables(this.system);

                    for (int i8 = 0; i8 < size1; ++i8) {
                        this.children.get(i8).createObjectVariables(this.system);
                    }

                    this.addToSystem(this.system);
                    LinearSystem system = this.system;
                    // With the graph optimizer on, values are computed directly when every row has
                    // a simple definition. A single non-simple row falls back to minimizing the
                    // goal.
                    if (system.graphOptimizer) {
                        boolean fullySolved = true;
                        for (int i8 = 0; i8 < system.rowCount; ++i8) {
                            if (!system.rows[i8].simpleDefinition) {
                                fullySolved = false;
                                break;
                            }
                        }

                        if (fullySolved) {
                            system.computeValues();
                        } else {
                            system.minimize(system.goal);
                        }
                    } else {
                        system.minimize(system.goal);
                    }

                    flag1 = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("EXCEPTION : " + e);
                    flag1 = true;
                }

                if (flag1) {
                    LinearSystem solver = this.system;
                    // ConstraintResolver.visited is a static array shared across calls. Slot 2
                    // records whether any MATCH_CONSTRAINT child ended smaller than its wrap size
                    // on that axis.
                    ConstraintResolver.visited[2] = false;
                    this.updateFromSolver(solver);
                    int size2 = this.children.size();

                    for (int i8 = 0; i8 < size2; ++i8) {
                        widget3 = this.children.get(i8);
                        widget3.updateFromSolver(solver);
                        if (widget3.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                && widget3.getWidth() < widget3.wrapWidth) {
                            ConstraintResolver.visited[2] = true;
                        }

                        if (widget3.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                && widget3.getHeight() < widget3.wrapHeight) {
                            ConstraintResolver.visited[2] = true;
                        }
                    }
                } else {
                    this.updateFromSolver(this.system);

                    for (int i8 = 0; i8 < size1; ++i8) {
                        widget3 = this.children.get(i8);
                        if (widget3.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                && widget3.getWidth() < widget3.wrapWidth) {
                            ConstraintResolver.visited[2] = true;
                            break;
                        }

                        if (widget3.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                && widget3.getHeight() < widget3.wrapHeight) {
                            ConstraintResolver.visited[2] = true;
                            break;
                        }
                    }
                }

                // Growth is tried only if the container wraps, fewer than eight passes have run,
                // and a child was squeezed. The wrap size is the furthest child right or bottom
                // edge, but at least minWidth or minHeight. For example, children ending at x 120
                // and 300 with minWidth 200 give 300.
                if (enabled && n < 8 && ConstraintResolver.visited[2]) {
                    int maxRight = 0;
                    int maxBottom = 0;

                    for (int i10 = 0; i10 < size1; ++i10) {
                        widget3 = this.children.get(i10);
                        maxRight = Math.max(maxRight, widget3.getWidth() + widget3.positionX);
                        maxBottom = Math.max(maxBottom, widget3.getHeight() + widget3.positionY);
                    }

                    int wrapWidth = Math.max(this.minWidth, maxRight);
                    int wrapHeight = Math.max(this.minHeight, maxBottom);
                    // Width grows only if it is below the wrap width. Otherwise the loop is set to
                    // stop, unless the height grows below.
                    if (horizontalBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && this.getWidth() < wrapWidth) {
                        this.setWidth(wrapWidth);
                        this.dimensionBehaviours[0] = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                        flag1 = true;
                        flag2 = true;
                    } else {
                        flag1 = false;
                    }

                    if (verticalBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && this.getHeight() < wrapHeight) {
                        this.setHeight(wrapHeight);
                        this.dimensionBehaviours[1] = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                        flag1 = true;
                        flag2 = true;
                    }
                } else {
                    flag1 = false;
                }

                // A size below minWidth or minHeight is raised and fixed, which forces another
                // pass. For example, width 80 with minWidth 100 becomes 100.
                int minimumWidth = Math.max(this.minWidth, this.getWidth());
                if (minimumWidth > this.getWidth()) {
                    this.setWidth(minimumWidth);
                    this.dimensionBehaviours[0] = ConstraintWidget.DimensionBehaviour.FIXED;
                    flag1 = true;
                    flag2 = true;
                }

                int minimumHeight = Math.max(this.minHeight, this.getHeight());
                if (minimumHeight > this.getHeight()) {
                    this.setHeight(minimumHeight);
                    this.dimensionBehaviours[1] = ConstraintWidget.DimensionBehaviour.FIXED;
                    flag1 = true;
                    flag2 = true;
                }

                // Runs only when no size changed in this pass. A wrap-content size larger than the
                // positive entry size is clamped back to it, marked as a failed wrap, and solved
                // again as FIXED. For example, entry width 400 and a solved width of 450 give
                // width 400 and horizontalWrapFailed true.
                if (!flag2) {
                    if (this.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && i > 0 && this.getWidth() > i) {
                        this.horizontalWrapFailed = true;
                        this.dimensionBehaviours[0] = ConstraintWidget.DimensionBehaviour.FIXED;
                        this.setWidth(i);
                        flag1 = true;
                        flag2 = true;
                    }

                    if (this.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && j > 0 && this.getHeight() > j) {
                        this.verticalWrapFailed = true;
                        this.dimensionBehaviours[1] = ConstraintWidget.DimensionBehaviour.FIXED;
                        this.setHeight(j);
                        flag2 = true;
                        flag1 = true;
                    }
                }
            }

            // After the group's passes finish, each of its unresolved widgets is updated from the
            // solved results.
            WidgetGroup group = this.widgetGroups.get(j2);
            int unresolvedCount = group.unresolvedWidgets.size();

            for (int i8 = 0; i8 < unresolvedCount; ++i8) {
                group.updateUnresolvedWidget(group.unresolvedWidgets.get(i8));
            }
        }

        // The full child list is restored before the results are applied to this container.
        this.children = mChildren;
        if (this.parent != null) {
            // The solved size, at least the minimum, is kept before the snapshot restores
            // position, size and connections. Padding is then added: a solved width of 200 with
            // padding 8 and 12 gives 220.
            int i2 = Math.max(this.minWidth, this.getWidth());
            int i3 = Math.max(this.minHeight, this.getHeight());
            WidgetSnapshot helper = this.helper;
            this.positionX = helper.x;
            this.positionY = helper.y;
            this.setWidth(helper.width);
            this.setHeight(helper.height);
            int o = helper.connections.size();

            for (int i4 = 0; i4 < o; ++i4) {
                WidgetSnapshot.Connection o1 = helper.connections.get(i4);
                // Reconnects each anchor saved in the snapshot to its target with the saved
                // margin, strength and creator.
                getAnchor(o1.anchor.type).connect(o1.target, o1.margin, -1, o1.strength, o1.creator, false);
            }

            this.setWidth(this.paddingLeft + i2 + this.paddingRight);
            this.setHeight(this.paddingTop + i3 + this.paddingBottom);
        } else {
            this.positionX = l;
            this.positionY = m;
        }

        // If any pass changed a behaviour, the behaviours saved before the loop are put back.
        if (flag2) {
            this.dimensionBehaviours[0] = horizontalBehaviour;
            this.dimensionBehaviours[1] = verticalBehaviour;
        }

        this.resetSolverVariables(this.system.cache);
        ConstraintWidget widget = this.parent;
        WidgetContainer root = this;

        // Walks up the parent chain to the outermost WidgetContainer ancestor. Draw positions are
        // updated only when this container is that root.
        while (widget != null) {
            ConstraintWidget next = widget.parent;
            if (widget instanceof WidgetContainer) {
                root = (WidgetContainer) widget;
            }

            widget = next;
        }

        if (this == root) {
            this.updateDrawPosition();
        }
    }

    /**
     * Applies the value to this container through ConstraintResolver, then to each child in turn.
     */
    @Override
    public void setDirection(int value) {
        ConstraintResolver.applyWidgetConstraints(value, this);
        int i = this.children.size();

        for (int j = 0; j < i; ++j) {
            ConstraintWidget widget = this.children.get(j);
            widget.setDirection(value);
        }

    }

    /**
     * Resets the resolution state of this container and of each child. measure calls it when bit 8
     * of layoutFlags is off.
     */
    public void refreshWidgets() {
        int i = this.children.size();
        this.resetResolution();

        for (int j = 0; j < i; ++j) {
            ConstraintWidget widget = this.children.get(j);
            widget.resetResolution();
        }

    }

    /**
     * Only the counts are zeroed. Old ChainInfo objects remain in the arrays until addAnchor
     * overwrites them.
     */
    public final void clearChains() {
        this.horizontalCount = 0;
        this.verticalCount = 0;
    }

    /**
     * Adds this container's constraints, then each child's. A nested container with WRAP_CONTENT
     * on an axis is added as FIXED on that axis and then switched back, so this system sees a
     * fixed size. Other children get match-parent handling first. Chains are applied per axis only
     * when entries exist, and the method returns true.
     */
    public boolean addToSystem(LinearSystem linearSystem) {
        this.addToSolver(linearSystem);
        int i = this.children.size();

        for (int j = 0; j < i; ++j) {
            ConstraintWidget widget = this.children.get(j);
            if (widget instanceof WidgetContainer) {
                ConstraintWidget.DimensionBehaviour horizontalBehavior = widget.dimensionBehaviours[0];
                ConstraintWidget.DimensionBehaviour verticalBehavior = widget.dimensionBehaviours[1];
                if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                }

                if (verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                }

                widget.addToSolver(linearSystem);
                if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.setHorizontalDimensionBehaviour(horizontalBehavior);
                }

                if (verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.setVerticalDimensionBehaviour(verticalBehavior);
                }
            } else {
                ConstraintResolver.applyMatchParentConstraints(this, linearSystem, widget);
                widget.addToSolver(linearSystem);
            }
        }

        if (this.horizontalCount > 0) {
            ChainResolver.applyChainConstraints(this, linearSystem, 0);
        }

        if (this.verticalCount > 0) {
            ChainResolver.applyChainConstraints(this, linearSystem, 1);
        }

        return true;
    }

    /**
     * True only when every bit of feature is set in layoutFlags. With layoutFlags 7,
     * optimizeFor(3) is true and optimizeFor(8) is false.
     */
    public boolean optimizeFor(int feature) {
        return (this.layoutFlags & feature) == feature;
    }

    public boolean canShrink() {
        return false;
    }

    public boolean isVerticalWrapFailed() {
        return this.verticalWrapFailed;
    }

    public boolean isHorizontalWrapFailed() {
        return this.horizontalWrapFailed;
    }
}
