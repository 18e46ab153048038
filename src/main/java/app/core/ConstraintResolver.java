/*
 * Resolves widget positions directly where the geometry allows. applyWidgetConstraints wires each
 * widget's four ResolutionAnchors to one another, either by direct targets with constant offsets
 * or through the widget's ResolutionDimension when flag bit 8 is set. applyChainConstraints places
 * a whole chain once both its ends are resolved and writes the values into the LinearSystem, while
 * applyMatchParentConstraints pins match-parent sides with solver equalities. linkToParentAnchor
 * fixes one axis at a known position, and isMatchConstraintCandidate is the shared test for a
 * plain match-constraint dimension. All methods are static; all but isMatchConstraintCandidate
 * change what they are given.
 */
package app.core;

public class ConstraintResolver {

    public static boolean[] visited = new boolean[3];

    /**
     * Handles the horizontal axis, then the vertical one, skipping an axis when either of its
     * anchors already has type 4. For each axis, a FIXED size and a visible plain match-constraint
     * size are handled separately, and each is split by which sides have targets. Any other
     * dimension behaviour leaves the anchors untouched. Flag bit 8 governs both axes.
     */
    public static void applyWidgetConstraints(int flags, ConstraintWidget head) {
        head.updateResolutionNodes();

        // Get sides of the widget
        // left, top, right, bottom
        ResolutionAnchor left = head.mLeft.mResolutionAnchor;
        ResolutionAnchor top = head.mTop.mResolutionAnchor;
        ResolutionAnchor right = head.mRight.mResolutionAnchor;
        ResolutionAnchor bottom = head.mBottom.mResolutionAnchor;

        // Bit 8 chooses, for both axes, a link through the ResolutionDimension (dependsOn) over a
        // direct target with a constant offset; for example, flags 9 set it and flags 7 do not.
        boolean computeHorizontal = (flags & 8) == 8;
        boolean hasMatchConstraintsHorizontally = head.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                && isMatchConstraintCandidate(head, 0);

        // horizontal resolution -------
        if ((left.type != 4) && (right.type != 4)) {
            // A plain match-constraint width on a widget with visibility 8 takes this fixed-size
            // path, so its right side follows its left side by the current width.
            if (head.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.FIXED
                    || (hasMatchConstraintsHorizontally && head.mVisibility == 8)) {

                // fixed width, let's see if left/right are connected
                if (head.mLeft.mTarget == null && head.mRight.mTarget == null) {
                    // With no targets on either side, right is still tied to left: in the direct
                    // form right sits getWidth() past left, so a width of 120 puts right at left +
                    // 120.
                    left.type = 1;
                    right.type = 1;
                    if (computeHorizontal) {
                        // Try to resolve immediately
                        ResolutionDimension group = head.getResolutionWidth();
                        // Multiplier 1 matches the +width offset of the direct form below.
                        right.dependsOn(left, 1, group);
                    } else {
                        // Try resolving it in the direct pass
                        right.target = left;
                        right.offset = head.getWidth();
                        right.target.dependents.add(right);
                    }
                } else if (head.mLeft.mTarget != null && head.mRight.mTarget == null) {
                    left.type = 1;
                    right.type = 1;
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionWidth();
                        right.dependsOn(left, 1, group);
                    } else {
                        right.target = left;
                        right.offset = head.getWidth();
                        right.target.dependents.add(right);
                    }
                } else if (head.mLeft.mTarget == null && head.mRight.mTarget != null) {
                    left.type = 1;
                    right.type = 1;
                    int offset = -head.getWidth();
                    left.target = right;
                    left.offset = offset;
                    left.target.dependents.add(left);
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionWidth();
                        left.dependsOn(right, -1, group);
                    } else {
                        left.target = right;
                        left.offset = -head.getWidth();
                        left.target.dependents.add(left);
                    }
                } else if (head.mLeft.mTarget != null && head.mRight.mTarget != null) {
                    // With both sides attached, neither side is derived from the other; each
                    // records the other as its opposite, with type 2. When the flag is set, both
                    // also join the width dimension's dependents, left with multiplier -1 and
                    // right with +1.
                    left.type = 2;
                    right.type = 2;
                    if (computeHorizontal) {
                        head.getResolutionWidth().dependents.add(left);
                        head.getResolutionWidth().dependents.add(right);
                        ResolutionDimension leftDimension = head.getResolutionWidth();
                        left.opposite = right;
                        left.oppositeDimension = leftDimension;
                        left.oppositeDimensionMultiplier = -1;
                        ResolutionDimension rightDimension = head.getResolutionWidth();
                        right.opposite = left;
                        right.oppositeDimension = rightDimension;
                        right.oppositeDimensionMultiplier = 1;
                    } else {
                        head.getWidth();
                        left.opposite = right;
                        head.getWidth();
                        right.opposite = left;
                    }
                }
            } else if (hasMatchConstraintsHorizontally && head.mVisibility != 8) {
                int width = head.getWidth();
                left.type = 1;
                right.type = 1;
                if ((head.mLeft.mTarget == null) && (head.mRight.mTarget == null)) {
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionWidth();
                        right.dependsOn(left, 1, group);
                    } else {
                        right.target = left;
                        right.offset = width;
                        right.target.dependents.add(right);
                    }
                } else if ((head.mLeft.mTarget != null) && (head.mRight.mTarget == null)) {
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionWidth();
                        right.dependsOn(left, 1, group);
                    } else {
                        right.target = left;
                        right.offset = width;
                        right.target.dependents.add(right);
                    }
                } else if ((head.mLeft.mTarget == null) && (head.mRight.mTarget != null)) {
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionWidth();
                        left.dependsOn(right, -1, group);
                    } else {
                        int offset = -width;
                        left.target = right;
                        left.offset = offset;
                        left.target.dependents.add(left);
                    }
                } else if ((head.mLeft.mTarget != null) && (head.mRight.mTarget != null)) {
                    if (computeHorizontal) {
                        head.getResolutionWidth().dependents.add(left);
                        head.getResolutionWidth().dependents.add(right);
                    }
                    // With both sides attached, a zero ratio gives both anchors type 3 as
                    // opposites; a nonzero ratio gives type 2 and writes the earlier width back
                    // through setWidth.
                    if (head.mDimensionRatio == 0.0F) {
                        left.type = 3;
                        right.type = 3;
                        left.opposite = right;
                        right.opposite = left;
                    } else {
                        left.type = 2;
                        right.type = 2;
                        left.opposite = right;
                        right.opposite = left;
                        head.setWidth(width);
                    }
                }
            }
        }

        // vertical resolution -------
        boolean hasMatchConstraintsVertically = head.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                && isMatchConstraintCandidate(head, 1);

        // The vertical pass mirrors the horizontal one with top, bottom and height and is still
        // keyed on flag bit 8. It also places the baseline anchor in the fixed-height cases and in
        // the ratio case.
        if ((top.type != 4) && (bottom.type != 4)) {
            if ((head.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.FIXED
                    || (hasMatchConstraintsVertically && head.mVisibility == 8))) {

                // fixed height, let's see if top/bottom are connected
                if ((head.mTop.mTarget == null) && (head.mBottom.mTarget == null)) {
                    top.type = 1;
                    bottom.type = 1;
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionHeight();
                        bottom.dependsOn(top, 1, group);
                    } else {
                        bottom.target = top;
                        bottom.offset = head.getHeight();
                        bottom.target.dependents.add(bottom);
                    }
                    // With neither side attached, a baseline target makes the baseline type 1 and
                    // derives top from it at offset -mBaselineDistance, so a distance of 14 puts
                    // top 14 before the baseline.
                    if (head.mBaseline.mTarget != null) {
                        ResolutionAnchor baseline = head.mBaseline.mResolutionAnchor;
                        baseline.type = 1;
                        top.dependsOn(1, baseline, -head.mBaselineDistance);
                    }
                } else if ((head.mTop.mTarget != null) && (head.mBottom.mTarget == null)) {
                    top.type = 1;
                    bottom.type = 1;
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionHeight();
                        bottom.dependsOn(top, 1, group);
                    } else {
                        bottom.target = top;
                        bottom.offset = head.getHeight();
                        bottom.target.dependents.add(bottom);
                    }
                    // Here the baseline follows top at mBaselineDistance; a distance of 0 or less
                    // leaves the baseline unlinked.
                    if (head.mBaselineDistance > 0) {
                        head.mBaseline.mResolutionAnchor.dependsOn(1, top, head.mBaselineDistance);
                    }
                } else if ((head.mTop.mTarget == null) && (head.mBottom.mTarget != null)) {
                    top.type = 1;
                    bottom.type = 1;
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionHeight();
                        top.dependsOn(bottom, -1, group);
                    } else {
                        top.target = bottom;
                        top.offset = -head.getHeight();
                        top.target.dependents.add(top);
                    }
                    // The baseline still hangs off top, which hangs off bottom: bottom 500, height
                    // 40 and baseline distance 30 give top 460 and baseline 490.
                    if (head.mBaselineDistance > 0) {
                        head.mBaseline.mResolutionAnchor.dependsOn(1, top, head.mBaselineDistance);
                    }
                } else if ((head.mTop.mTarget != null) && (head.mBottom.mTarget != null)) {
                    top.type = 2;
                    bottom.type = 2;
                    if (computeHorizontal) {
                        ResolutionDimension topDimension = head.getResolutionHeight();
                        top.opposite = bottom;
                        top.oppositeDimension = topDimension;
                        top.oppositeDimensionMultiplier = -1;
                        ResolutionDimension bottomDimension = head.getResolutionHeight();
                        bottom.opposite = top;
                        bottom.oppositeDimension = bottomDimension;
                        bottom.oppositeDimensionMultiplier = 1;
                        head.getResolutionHeight().dependents.add(top);
                        head.getResolutionHeight().dependents.add(bottom);
                    } else {
                        head.getHeight();
                        top.opposite = bottom;
                        head.getHeight();
                        bottom.opposite = top;
                    }
                    if (head.mBaselineDistance > 0) {
                        ResolutionAnchor baseline = head.mBaseline.mResolutionAnchor;
                        baseline.dependsOn(1, top, head.mBaselineDistance);
                    }
                }
            } else if (hasMatchConstraintsVertically && head.mVisibility != 8) {
                int height = head.getHeight();
                top.type = 1;
                bottom.type = 1;
                if ((head.mTop.mTarget == null) && (head.mBottom.mTarget == null)) {
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionHeight();
                        bottom.dependsOn(top, 1, group);
                    } else {
                        bottom.target = top;
                        bottom.offset = height;
                        bottom.target.dependents.add(bottom);
                    }
                } else if ((head.mTop.mTarget != null) && (head.mBottom.mTarget == null)) {
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionHeight();
                        bottom.dependsOn(top, 1, group);
                    } else {
                        bottom.target = top;
                        bottom.offset = height;
                        bottom.target.dependents.add(bottom);
                    }
                } else if ((head.mTop.mTarget == null) && (head.mBottom.mTarget != null)) {
                    if (computeHorizontal) {
                        ResolutionDimension group = head.getResolutionHeight();
                        top.dependsOn(bottom, -1, group);
                    } else {
                        int offset = -height;
                        top.target = bottom;
                        top.offset = offset;
                        top.target.dependents.add(top);
                    }
                } else if ((head.mTop.mTarget != null) && (head.mBottom.mTarget != null)) {
                    if (computeHorizontal) {
                        head.getResolutionHeight().dependents.add(top);
                        head.getResolutionHeight().dependents.add(bottom);
                    }
                    if (head.mDimensionRatio == 0.0F) {
                        top.type = 3;
                        bottom.type = 3;
                        top.opposite = bottom;
                        bottom.opposite = top;
                    } else {
                        top.type = 2;
                        bottom.type = 2;
                        top.opposite = bottom;
                        bottom.opposite = top;
                        head.setHeight(height);
                        // Only the ratio branch links the baseline; the zero-ratio branch leaves
                        // it alone.
                        if (head.mBaselineDistance > 0) {
                            ResolutionAnchor baseline = head.mBaseline.mResolutionAnchor;
                            baseline.dependsOn(1, top, head.mBaselineDistance);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries to place every widget of a chain directly and returns true when it does. A first walk
     * sums sizes and margins, counts visible and match-constraint widgets, and rejects any
     * match-constraint widget that is not plain. Every false return comes before any anchor is
     * resolved, so a false result leaves the chain untouched.
     */
    public static boolean applyChainConstraints(ConstraintWidgetContainer constraintWidgetContainer, LinearSystem system, int orientation, int offset, ChainHead chain) {
        ConstraintWidget first = chain.mFirst;
        ConstraintWidget last = chain.mLast;
        ConstraintWidget firstVisibleWidget = chain.mFirstVisibleWidget;
        ConstraintWidget lastVisibleWidget = chain.mLastVisibleWidget;
        ConstraintWidget head = chain.mHead;

        float totalWeight = chain.mTotalWeight;
        ConstraintWidget firstMatchConstraintsWidget = chain.mFirstMatchConstraintWidget;
        ConstraintWidget lastMatchConstraintsWidget = chain.mLastMatchConstraintWidget;
        boolean isWrapContent = constraintWidgetContainer.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;

        boolean done = false;
        // offset selects the chain's start anchor in mListAnchors and offset + 1 its end anchor;
        // for example, offset 2 uses indices 2 and 3.
        ConstraintWidget widget = first; // we start with the first in chain
        float totalSize = 0;
        float extraMargins = 0;
        int numMatchConstraintWidgets = 0;
        int numVisibleWidgets = 0;

        // chain style
        boolean isPacked;
        boolean spreadInside;
        boolean isSpread;

        // Only orientation 0 reads the horizontal style. Style 0 is spread, 1 is spread inside and
        // 2 is packed; any other value sets none of the three.
        if (orientation == 0) {
            isSpread = head.mHorizontalChainStyle == 0;
            spreadInside = head.mHorizontalChainStyle == 1;
            isPacked = head.mHorizontalChainStyle == 2;
        } else {
            isSpread = head.mVerticalChainStyle == 0;
            spreadInside = head.mVerticalChainStyle == 1;
            isPacked = head.mVerticalChainStyle == 2;
        }

        while (!done) {
            if (widget.mVisibility != 8) {
                numVisibleWidgets++;
                // totalSize takes each visible widget's size and margins, except the first visible
                // widget's leading margin and the last visible widget's trailing margin, while
                // extraMargins takes every margin. For example, visible widths 100 and 50 with
                // margins of 8 on each side give totalSize 166 and extraMargins 32. Widgets with
                // visibility 8 add nothing.
                totalSize += orientation == 0 ? widget.getWidth() : widget.getHeight();
                if (widget != firstVisibleWidget) {
                    totalSize += widget.mListAnchors[offset].getMargin();
                }

                if (widget != lastVisibleWidget) {
                    totalSize += widget.mListAnchors[offset + 1].getMargin();
                }
                extraMargins = extraMargins + widget.mListAnchors[offset].getMargin() + widget.mListAnchors[offset + 1].getMargin();
            }

            ConstraintAnchor begin = widget.mListAnchors[offset];
            // A match-constraint widget with a default mode, a min, a max or a ratio aborts with
            // false; these are the same limits isMatchConstraintCandidate applies.
            if (widget.mVisibility != 8 && widget.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                numMatchConstraintWidgets++;

                if (orientation == 0) {
                    if (widget.mMatchConstraintDefaultWidth != 0) {
                        return false;
                    }

                    if (widget.mMatchConstraintMinWidth != 0 || widget.mMatchConstraintMaxWidth != 0) {
                        return false;
                    }
                } else {
                    if (widget.mMatchConstraintDefaultHeight != 0) {
                        return false;
                    }

                    if (widget.mMatchConstraintMinHeight != 0 || widget.mMatchConstraintMaxHeight != 0) {
                        return false;
                    }
                }

                if (widget.mDimensionRatio != 0.0F) {
                    return false;
                }
            }

            // Move on only if the next widget links back to this one
            ConstraintWidget nextDefaultWidget = null;
            // The walk ends when the forward target does not link back. widget is then left at the
            // last widget reached, and the later parent check uses it.
            if (widget.mListAnchors[offset + 1].mTarget != null) {
                ConstraintWidget nextWidget = widget.mListAnchors[offset + 1].mTarget.mOwner;
                if (nextWidget.mListAnchors[offset].mTarget == null
                        || nextWidget.mListAnchors[offset].mTarget.mOwner != widget) {
                    nextWidget = null;
                }
                nextDefaultWidget = nextWidget;
            }

            if (nextDefaultWidget != null) {
                widget = nextDefaultWidget;
            } else {
                done = true;
            }
        }

        // The chain's ends are the first widget's start anchor and the last widget's end anchor;
        // both need targets, and those targets must already be resolved.
        ResolutionAnchor begin = first.mListAnchors[offset].mResolutionAnchor;
        ResolutionAnchor end = last.mListAnchors[offset + 1].mResolutionAnchor;
        if (begin.target == null || end.target == null) {
            return false;
        }

        // both ends of the chain must already be resolved
        if (begin.target.state != 1 || end.target.state != 1) {
            return false;
        }

        // Mixed chains are declined: 2 match-constraint widgets among 3 visible ones return false,
        // while 0 or 3 of 3 continue.
        if (numMatchConstraintWidgets > 0 && numMatchConstraintWidgets != numVisibleWidgets) {
            return false;
        }

        // spaceAvailable holds the outer margins that totalSize left out; an unknown style keeps
        // it at 0.
        float spaceAvailable = 0.0F;
        if (isPacked || isSpread || spreadInside) {
            if (firstVisibleWidget != null) {
                spaceAvailable = firstVisibleWidget.mListAnchors[offset].getMargin();
            }
            if (lastVisibleWidget != null) {
                spaceAvailable += lastVisibleWidget.mListAnchors[offset + 1].getMargin();
            }
        }
        // The free space is the distance between the resolved ends, taken in either order, minus
        // totalSize; ends at 20 and 420 with totalSize 166 give 234.
        float beginCoreOffset = begin.target.resolvedOffset;
        float endCoreOffset = end.target.resolvedOffset;
        float totalSizeInsideCore = (beginCoreOffset < endCoreOffset ? endCoreOffset - beginCoreOffset : beginCoreOffset - endCoreOffset) - totalSize;

        if (numMatchConstraintWidgets > 0 && numMatchConstraintWidgets == numVisibleWidgets) {
            if (widget.mParent != null && widget.mParent.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                return false; // not yet ready
            }

            // spaceForMatched puts totalSize back and removes every margin, leaving room for the
            // widget bodies only. For example, with ends at 0 and 400 and two widgets of width 0
            // with margins of 8 per side: totalSize is 16, the free space 384 and spaceForMatched
            // 368. Each widget gets 184, so they span 8 to 192 and 208 to 392.
            float spaceForMatched = totalSizeInsideCore + totalSize - extraMargins;
            float nextStart = beginCoreOffset;
            while (first != null) {
                if (LinearSystem.sMetrics != null) {
                    throw null;
                }
                ConstraintWidget nextWidget = first.mNextChainWidget[orientation];
                if (nextWidget != null || first == last) {
                    float size = spaceForMatched / numMatchConstraintWidgets;
                    // A positive totalWeight shares the space by weight, and a weight of -1 gets
                    // 0; weights 1 and 3 over 368 give 92 and 276.
                    if (totalWeight > 0.0F) {
                        if (first.mWeight[orientation] == -1.0F) {
                            size = 0.0F;
                        } else {
                            size = first.mWeight[orientation] * spaceForMatched / totalWeight;
                        }
                    }

                    if (first.mVisibility == 8) {
                        size = 0.0F;
                    }

                    // Each start is the previous finish plus the trailing margin before it and
                    // this widget's leading margin. Both anchors resolve against
                    // begin.resolvedTarget and are then written to the system.
                    float start = nextStart + first.mListAnchors[offset].getMargin();
                    first.mListAnchors[offset].mResolutionAnchor.resolve(begin.resolvedTarget, start);
                    float finish = start + size;
                    first.mListAnchors[offset + 1].mResolutionAnchor.resolve(begin.resolvedTarget, finish);
                    first.mListAnchors[offset].mResolutionAnchor.addResolvedValue(system);
                    first.mListAnchors[offset + 1].mResolutionAnchor.addResolvedValue(system);
                    nextStart = finish + first.mListAnchors[offset + 1].getMargin();
                }
                first = nextWidget;
            }
            return true;
        }

        // Total space available to distribute is ((end - begin) section available) - totalSize
        if (totalSizeInsideCore < 0) {
            isPacked = true;
            isSpread = false;
            spreadInside = false;
        }

        // for spread, all the gaps are equal
        // for spread inside, the space is divided between the gaps inside the chain
        // for packed, the widgets are placed together according to the bias
        float startWithPadding = beginCoreOffset;
        if (isPacked) {
            // Packed: the space left after the outer margins is shifted by the first widget's
            // bias; free space 234, spaceAvailable 16 and bias 0.5 move the start by 109.
            startWithPadding += ((totalSizeInsideCore - spaceAvailable) * (orientation == 0 ? first.mHorizontalBiasPercent : orientation == 1 ? first.mVerticalBiasPercent : -1.0F));
            while (first != null) {
                if (LinearSystem.sMetrics != null) {
                    throw null;
                }
                ConstraintWidget nextWidget = first.mNextChainWidget[orientation];
                if (nextWidget != null || first == last) {
                    float size = orientation == 0 ? first.getWidth() : first.getHeight();
                    // Margins are added before and after each widget, so neighbours sit margin to
                    // margin with no gap between them.
                    startWithPadding += first.mListAnchors[offset].getMargin();
                    first.mListAnchors[offset].mResolutionAnchor.resolve(begin.resolvedTarget, startWithPadding);
                    first.mListAnchors[offset + 1].mResolutionAnchor.resolve(begin.resolvedTarget, startWithPadding + size);
                    first.mListAnchors[offset].mResolutionAnchor.addResolvedValue(system);
                    first.mListAnchors[offset + 1].mResolutionAnchor.addResolvedValue(system);

                    startWithPadding = startWithPadding + size + first.mListAnchors[offset + 1].getMargin();
                }
                first = nextWidget;
            }
        } else if (isSpread || spreadInside) {
            if (isSpread || spreadInside) {
                totalSizeInsideCore -= spaceAvailable;
            }
            // Spread uses n + 1 equal gaps for n visible widgets, so 218 over 2 widgets gives
            // about 72.67 each. Spread inside uses n - 1 inner gaps and divides by 2 when only one
            // widget is visible.
            float gap = totalSizeInsideCore / (numVisibleWidgets + 1);
            if (spreadInside) {
                gap = totalSizeInsideCore / (numVisibleWidgets > 1 ? numVisibleWidgets - 1 : 2.0F);
            }
            if (first.mVisibility != 8) {
                startWithPadding += gap;
            }

            // Spread inside with several visible widgets has no leading gap: it starts at the
            // first visible widget's leading margin.
            if (spreadInside && numVisibleWidgets > 1) {
                startWithPadding = firstVisibleWidget.mListAnchors[offset].getMargin() + beginCoreOffset;
            }

            // The first visible widget's leading margin is added once here, which is why the loop
            // skips it for that widget.
            if (isSpread && firstVisibleWidget != null) {
                startWithPadding += firstVisibleWidget.mListAnchors[offset].getMargin();
            }

            while (first != null) {
                if (LinearSystem.sMetrics != null) {
                    throw null;
                }
                ConstraintWidget nextWidget = first.mNextChainWidget[orientation];
                if (nextWidget != null || first == last) {
                    float size = orientation == 0 ? first.getWidth() : first.getHeight();

                    if (first != firstVisibleWidget) {
                        startWithPadding += first.mListAnchors[offset].getMargin();
                    }
                    first.mListAnchors[offset].mResolutionAnchor.resolve(begin.resolvedTarget, startWithPadding);
                    first.mListAnchors[offset + 1].mResolutionAnchor.resolve(begin.resolvedTarget, startWithPadding + size);
                    first.mListAnchors[offset].mResolutionAnchor.addResolvedValue(system);
                    first.mListAnchors[offset + 1].mResolutionAnchor.addResolvedValue(system);

                    startWithPadding = size + first.mListAnchors[offset + 1].getMargin() + startWithPadding;
                    // A gap follows a widget only when the next one is visible, so widgets with
                    // visibility 8 leave no extra gap.
                    if (nextWidget != null) {
                        if (nextWidget.mVisibility != 8) {
                            startWithPadding += gap;
                        }
                    }
                }
                first = nextWidget;
            }
        }
        return true;
    }

    /**
     * For each axis where the container does not wrap content and the widget is MATCH_PARENT,
     * fixes both sides with equalities at the container edges less the margins, sets the axis
     * resolution field to 2 and stores the dimension. For example, width 360 with margins 16 and
     * 24 gives 16 and 336.
     */
    public static void applyMatchParentConstraints(ConstraintWidgetContainer container,
            LinearSystem system, ConstraintWidget widget) {
        if (container.mListDimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int left = widget.mLeft.mMargin;
            int right = container.getWidth() - widget.mRight.mMargin;
            widget.mLeft.mSolverVariable = system.createObjectVariable(widget.mLeft);
            widget.mRight.mSolverVariable = system.createObjectVariable(widget.mRight);
            system.addEquality(widget.mLeft.mSolverVariable, left);
            system.addEquality(widget.mRight.mSolverVariable, right);
            widget.mHorizontalResolution = 2;
            widget.setHorizontalDimension(left, right);
        }
        if (container.mListDimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int top = widget.mTop.mMargin;
            int bottom = container.getHeight() - widget.mBottom.mMargin;
            widget.mTop.mSolverVariable = system.createObjectVariable(widget.mTop);
            widget.mBottom.mSolverVariable = system.createObjectVariable(widget.mBottom);
            system.addEquality(widget.mTop.mSolverVariable, top);
            system.addEquality(widget.mBottom.mSolverVariable, bottom);
            // The baseline gets an equality at top + mBaselineDistance when that distance is
            // positive or the visibility is 8; top 10 and distance 20 give 30.
            if (widget.mBaselineDistance > 0 || widget.mVisibility == 8) {
                widget.mBaseline.mSolverVariable = system.createObjectVariable(widget.mBaseline);
                system.addEquality(widget.mBaseline.mSolverVariable, widget.mBaselineDistance + top);
            }
            widget.mVerticalResolution = 2;
            widget.setVerticalDimension(top, bottom);
        }
    }

    /**
     * Fixes one axis at a known position: the start anchor resolves to position from the parent's
     * left anchor, the end anchor to the widget's length past the start, and both get state 1.
     * Orientation 0 uses anchors 0 and 1, orientation 1 uses 2 and 3. The parent's left anchor is
     * the reference for either axis, and mParent must be non-null.
     */
    public static void linkToParentAnchor(ConstraintWidget widget, int orientation, int position) {
        int offset = orientation * 2;
        int next = offset + 1;
        ConstraintAnchor[] anchors = widget.mListAnchors;
        anchors[offset].mResolutionAnchor.resolvedTarget = widget.mParent.mLeft.mResolutionAnchor;
        anchors[offset].mResolutionAnchor.resolvedOffset = position;
        anchors[offset].mResolutionAnchor.state = 1;
        anchors[next].mResolutionAnchor.resolvedTarget = anchors[offset].mResolutionAnchor;
        anchors[next].mResolutionAnchor.resolvedOffset = widget.getLength(orientation);
        widget.mListAnchors[next].mResolutionAnchor.state = 1;
    }

    /**
     * Orientation 0 checks the width fields and any other value checks the height fields; a
     * nonzero ratio alone makes the result false.
     */
    public static boolean isMatchConstraintCandidate(ConstraintWidget widget, int orientation) {
        ConstraintWidget.DimensionBehaviour[] behaviours = widget.mListDimensionBehaviors;
        if (behaviours[orientation] != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            return false;
        }
        if (widget.mDimensionRatio != 0.0F) {
            ConstraintWidget.DimensionBehaviour secondaryBehaviour = behaviours[orientation != 0 ? 0 : 1];
            return false;
        }
        if (orientation == 0) {
            if (widget.mMatchConstraintDefaultWidth != 0) {
                return false;
            }
            if (widget.mMatchConstraintMinWidth != 0 || widget.mMatchConstraintMaxWidth != 0) {
                return false;
            }
        } else {
            if (widget.mMatchConstraintDefaultHeight != 0) {
                return false;
            }
            if (widget.mMatchConstraintMinHeight != 0 || widget.mMatchConstraintMaxHeight != 0) {
                return false;
            }
        }
        return true;
    }
}
