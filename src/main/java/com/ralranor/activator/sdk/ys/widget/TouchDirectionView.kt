/*
 * Draws a four-way direction pad and reports presses. onMeasure splits the oval that fills the
 * view into four 90-degree sectors (top, right, bottom, left). It turns each sector Path into a
 * Region for hit testing and places a small square marker near each edge. On DOWN, onTouchEvent
 * hit-tests the point, sets at most one pressed flag and calls the listener with true; UP or
 * CANCEL clears the flags and calls it with false. onDraw fills the pressed sector, colours each
 * marker and draws the centre circle. The lateinit rects and paths exist only after the first
 * onMeasure, so drawing must not happen before it.
 */
package com.ralranor.activator.sdk.ys.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 复杂触摸
 */
class TouchDirectionView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    /**
     * 宽度
     */
    var viewWidth = 0

    /**
     * 高度
     */
    var viewHeight = 0

    /**
     * 中心点
     */
    var centerX = 0f
    /**
     * Set in onMeasure to half the measured size, rounded down to a whole pixel before conversion;
     * the centre circle is drawn around this point.
     */
    var centerY = 0f

    /**
     * 中心圆半径
     */
    var arrowRadius = 0f

    /**
     * 矩形
     */
    lateinit var rectTop: Rect
    /**
     * Square markers of side touchSize, inset by viewWidth / 20 from each edge and centred on the
     * view's axes; all four are rebuilt on every measure.
     */
    lateinit var rectBottom: Rect
    lateinit var rectLeft: Rect
    lateinit var rectRight: Rect

    /**
     * 每个方向的区域
     */
    lateinit var pathTop: Path
    /**
     * Sectors of the view-filling oval, used both to fill the pressed direction and to build the
     * hit-test regions.
     */
    lateinit var pathBottom: Path
    lateinit var pathLeft: Path
    lateinit var pathRight: Path

    /**
     * 是否正被点击
     */
    private var topPressed = false
    /**
     * At most one flag is true at a time: pressAt sets one and clears the rest, and UP or CANCEL
     * clears them all.
     */
    private var bottomPressed = false
    private var leftPressed = false
    private var rightPressed = false

    /**
     * 方向监听
     */
    private var listener: OnDirectionListen? = null

    /**
     * 图形画笔
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 选中背景
     */
    val paintHighlight = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 边框画笔
     */
    val paintBorder = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = Color.RED
        paint.isAntiAlias = true
        paintHighlight.color = -0xa6a00
        paintHighlight.isAntiAlias = true
        paintBorder.color = Color.GRAY
        paintBorder.isAntiAlias = true
        // The border paint strokes only the outline of the centre circle.
        paintBorder.strokeWidth = 4f
        paintBorder.style = Paint.Style.STROKE
    }

    /**
     * Side length in pixels of each marker square; a change only takes effect at the next
     * onMeasure. With the default 8 and a 400-pixel width, rectTop spans x 196 to 204.
     */
    var touchSize = 8

    /**
     * 各方向的触摸区域
     */
    val regionTop = Region()
    /**
     * Regions start empty, so touches before the first measure match no direction.
     */
    val regionBottom = Region()
    val regionLeft = Region()
    val regionRight = Region()

    /**
     * Draws one direction. The white centre circle and its border are redrawn on every call, so
     * after the four calls in onDraw the circle sits over all sectors.
     */
    private fun drawDirection(mode: Boolean, rect: Rect, path: Path, canvas: Canvas) {

        if (mode){
            canvas.drawPath(path, paintHighlight) //选中态背景

        }
        // The fill paint is shared between the marker and the circle, so its colour is set here
        // and again to white below on every call.
        paint.color = if (mode) -0xff0100 else -0x10000 //矩形颜色 选中 绿色 --未选中 红色
        canvas.drawRect(rect, paint) //绘制矩形 在方向的中间
        paint.setColor(Color.WHITE)
        canvas.drawCircle(centerX, centerY, this.arrowRadius, this.paint)

        canvas.drawCircle(centerX, centerY, this.arrowRadius, this.paintBorder)
    }

    /**
     * Checks the regions in the order top, bottom, left, right and takes the first one that
     * contains the point, so a point in two regions goes to the earlier one. A point outside all
     * four clears every flag and calls no listener method.
     */
    private fun pressAt(x: Int, y: Int) {
        if (this.regionTop.contains(x, y)) {
            topPressed = true
            bottomPressed = false
            leftPressed = false
            rightPressed = false
            listener?.onTop(true)
        } else if (this.regionBottom.contains(x, y)) {
            topPressed = false
            bottomPressed = true
            leftPressed = false
            rightPressed = false
            listener?.onBottom(true)
        } else if (this.regionLeft.contains(x, y)) {
            topPressed = false
            bottomPressed = false
            leftPressed = true
            rightPressed = false
            listener?.onLeft(true)
        } else if (this.regionRight.contains(x, y)) {
            topPressed = false
            bottomPressed = false
            leftPressed = false
            rightPressed = true
            listener?.onRight(true)
        } else {
            topPressed = false
            bottomPressed = false
            leftPressed = false
            rightPressed = false
        }
    }

    /**
     * 获取各方向的区域
     */
    private fun buildRegion(region: Region, path: Path) {
        val rectF = RectF()
        // The bounds are truncated to whole pixels for the clip, so the region is the path's area
        // cut to that integer rectangle; for example, bounds from 58.6 to 341.4 become a clip from
        // 58 to 341.
        path.computeBounds(rectF, true)
        region.setPath(
            path,
            Region(
                rectF.left.toInt(),
                rectF.top.toInt(),
                rectF.right.toInt(),
                rectF.bottom.toInt()
            )
        )
    }

    /**
     * 绘制每个方向的矩形
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawDirection(leftPressed, rectLeft, pathLeft, canvas)
        drawDirection(topPressed, rectTop, pathTop, canvas)
        drawDirection(rightPressed, rectRight, pathRight, canvas)
        drawDirection(bottomPressed, rectBottom, pathBottom, canvas)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The sizes come from MeasureSpec.getSize whatever the mode, so wrap_content takes the
        // full size the parent offers; setMeasuredDimension at the end replaces what super stored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //测量宽
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        //测量高
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        centerX = (viewWidth / 2).toFloat()
        centerY = (viewHeight / 2).toFloat()
        // Margin from the edges, based on the width alone for all four markers. For a 400 by 400
        // view it is 20, giving rectTop (196, 20, 204, 28) and rectBottom (196, 372, 204, 380).
        val distance = viewWidth / 20
        rectTop = Rect(viewWidth / 2 - touchSize / 2, distance, viewWidth / 2 + touchSize / 2, distance + touchSize)
        rectBottom = Rect(viewWidth / 2 - touchSize / 2, viewHeight - distance - touchSize, viewWidth / 2 + touchSize / 2, viewHeight - distance)
        rectLeft = Rect(distance, viewHeight / 2 - touchSize / 2, distance + touchSize, viewHeight / 2 + touchSize / 2)
        rectRight = Rect(viewWidth - distance - touchSize, viewHeight / 2 - touchSize / 2, viewWidth - distance, viewHeight / 2 + touchSize / 2)

        // Integer division: widths 400 and 405 both give a radius of 50.
        this.arrowRadius = (viewWidth / 2 / 4).toFloat()
        // Offset of the 45-degree point on a circle of radius viewWidth / 2. For width 400 it is
        // about 141.42, so pathTop's first line ends near (58.58, 58.58).
        val distance0 = Math.sin(Math.toRadians(45.0)) * (viewWidth / 2)

        // 定义一个RectF（代表一个椭圆的边界） 等分圓形
        val path1 = RectF(
            0f, 0f,
            viewWidth.toFloat(), viewHeight.toFloat()
        )

        this.pathTop = Path()
        this.pathTop.moveTo((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat()) //开始位置，圓心
        this.pathTop.lineTo((viewWidth / 2 - distance0).toFloat(), (viewHeight / 2 - distance0).toFloat()) //直线位置 圓心到左上角
        // Angles run clockwise from the 3 o'clock direction with y pointing down, so starting at
        // -135 and sweeping 90 covers the upper quarter. addArc starts a new contour at the arc's
        // start, so the filled sector is bounded by the arc, the line back to the centre and
        // close().
        this.pathTop.addArc(path1, -135f, 90f)// 添加圆弧
        this.pathTop.lineTo((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat()) //直线 回到圓心
        this.pathTop.close()

        this.pathBottom = Path()
        this.pathBottom.moveTo((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat()) //圆心
        this.pathBottom.lineTo((viewWidth / 2 + distance0).toFloat(), (viewHeight / 2 + distance0).toFloat()) //直线 由圆心到右下角
        // 45 through 135 degrees is the lower quarter.
        this.pathBottom.addArc(path1, 45f, 90f)// 添加圆弧
        this.pathBottom.lineTo((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat()) //直线 回到圓心
        this.pathBottom.close()

        this.pathLeft = Path()
        this.pathLeft.moveTo((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat()) //圆心
        this.pathLeft.lineTo((viewWidth / 2 - distance0).toFloat(), (viewHeight / 2 + distance0).toFloat()) //直线 由圆心到左下角
        // 135 through 225 degrees is the left quarter.
        this.pathLeft.addArc(path1, 135f, 90f)// 添加圆弧
        this.pathLeft.lineTo((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat()) //直线 回到圓心
        this.pathLeft.close()

        this.pathRight = Path()
        this.pathRight.moveTo((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat()) //圆心
        this.pathRight.lineTo((viewWidth / 2 + distance0).toFloat(), (viewHeight / 2 - distance0).toFloat()) //直线 由圆心到右上角
        // -45 through 45 degrees is the right quarter; together the four sweeps cover the full
        // circle.
        this.pathRight.addArc(path1, -45f, 90f)// 添加圆弧
        this.pathRight.lineTo((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat()) //直线 回到圓心
        this.pathRight.close()

        // Must run after the paths are built, since setPath replaces each region's old content
        // with the new shape.
        buildRegion(regionTop, pathTop)
        buildRegion(regionLeft, pathLeft)
        buildRegion(regionRight, pathRight)
        buildRegion(regionBottom, pathBottom)

        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only DOWN, UP and CANCEL change state. Moving does not switch direction, and the listener
        // gets false only on UP or CANCEL.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Coordinates are truncated to ints for Region.contains.
                pressAt(event.x.toInt(), event.y.toInt())
                // Redraw so that the pressed sector and its green marker appear.
                invalidate()
            }

            // Only the flag set by pressAt can be true, so at most one release callback fires; a
            // DOWN outside every region leads to none.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (topPressed) {
                    topPressed = false
                    listener?.onTop(false)
                }
                if (bottomPressed) {
                    bottomPressed = false
                    listener?.onBottom(false)
                }
                if (leftPressed) {
                    leftPressed = false
                    listener?.onLeft(false)
                }
                if (rightPressed) {
                    rightPressed = false
                    listener?.onRight(false)
                }
                invalidate()
            }

            else -> {}
        }
        // Returning true for every event, including a DOWN outside all sectors, keeps the later UP
        // or CANCEL coming to this view. event.action carries pointer index bits for extra
        // fingers, so their down and up events fall into the else branch.
        return true
    }

    /**
     * Keeps a single listener; each call replaces the previous one.
     */
    fun setDirectionListen(listen: OnDirectionListen) {
        this.listener = listen
    }

    /**
     * 监听事件
     */
    interface OnDirectionListen {
        /**
         * Called with true when the direction is pressed and false when it is released on UP or CANCEL.
         */
        fun onTop(visible: Boolean)
        /**
         * Each of these follows the same true-on-press, false-on-release contract as onTop.
         */
        fun onBottom(visible: Boolean)
        fun onLeft(visible: Boolean)
        fun onRight(visible: Boolean)
    }
}
