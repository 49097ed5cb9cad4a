/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * This class is the stand-in's renderer (not an iText class): it turns tables, cells, paragraphs
 * and images into OpenPDF's PdfPTable, PdfPCell, Paragraph and Image, and sizes columns from
 * their content the way iText's automatic table layout does in outline.
 */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;

public final class OpenPdfLayout {

    private static final float DEFAULT_FONT_SIZE = 12f;
    /** line height as a multiple of the largest font size in the line */
    private static final float LEADING = 1.2f;
    /** room added to measured text widths so that rounding never wraps a measured line */
    private static final float TEXT_SLACK = 1f;

    private static BaseFont defaultFont;

    private OpenPdfLayout() {
    }

    /**
     * Writes a block element into an open OpenPDF document: tables with a fixed position are drawn
     * at their place on the current page, everything else goes into the flow. Cells with a fixed
     * position are drawn at their place as well.
     *
     * @param availableWidth the width between the page margins
     */
    public static void add(IBlockElement element, Document document, PdfWriter writer, float availableWidth) {
        if (element instanceof Table) {
            Table table = (Table) element;
            PdfPTable pdfTable = toPdfPTable(table, availableWidth);
            if (table.fixedPosition != null) {
                writeAt(pdfTable, table.fixedPosition[0], table.fixedPosition[1], writer);
            } else {
                document.add(pdfTable);
            }
            writeFixedCells(table, writer);
        } else if (element instanceof Paragraph) {
            Paragraph paragraph = (Paragraph) element;
            // The paragraph's horizontal alignment aligns its lines of text here. In iText it
            // places the paragraph block, which for a full-width paragraph shows no change.
            document.add(toParagraph(paragraph, alignment(paragraph.horizontalAlignment)));
        }
    }

    /**
     * The table as an OpenPDF table of fixed total width.
     *
     * @param availableWidth the width a percent width refers to and that a table without a width
     *                       may use at most
     */
    public static PdfPTable toPdfPTable(Table table, float availableWidth) {
        int n = table.numColumns;
        float[][] ranges = columnRanges(table);
        float sumMin = sum(ranges[0]);
        float sumMax = sum(ranges[1]);

        float total;
        if (table.width != null) {
            total = table.width.isPercentValue() ? availableWidth * table.width.getValue() / 100f : table.width.getValue();
            // like iText, a table is never narrower than its content allows
            total = Math.max(total, sumMin);
        } else if (table.columnWidths != null) {
            total = availableWidth;
        } else {
            total = Math.min(availableWidth, sumMax);
        }

        float[] widths = new float[n];
        if (table.columnWidths != null) {
            float sumPercent = 0;
            for (UnitValue value : table.columnWidths) {
                sumPercent += value.getValue();
            }
            for (int i = 0; i < n; i++) {
                // All column values are used as relative weights of the total, so point widths
                // also stretch to fill the table, where iText keeps them in points.
                widths[i] = sumPercent > 0 ? total * table.columnWidths[i].getValue() / sumPercent : total / n;
            }
        } else {
            distribute(ranges[0], ranges[1], sumMin, sumMax, total, widths);
        }
        for (int i = 0; i < n; i++) {
            widths[i] = Math.max(widths[i], 0.01f);
        }

        PdfPTable pdfTable = new PdfPTable(n);
        pdfTable.setTotalWidth(widths);
        pdfTable.setLockedWidth(true);
        pdfTable.setHorizontalAlignment(alignment(table.horizontalAlignment));
        pdfTable.setSpacingBefore(0);
        pdfTable.setSpacingAfter(0);
        int index = 0;
        for (Cell cell : table.cells) {
            pdfTable.addCell(toPdfPCell(cell, widths[index % n], false));
            index++;
        }
        // an unfinished last row is written too, with empty places
        while (index % n != 0) {
            PdfPCell empty = new PdfPCell();
            empty.setBorder(Rectangle.NO_BORDER);
            empty.setPadding(0);
            pdfTable.addCell(empty);
            index++;
        }
        if (table.border != null && table.border.getWidth() > 0) {
            final Border border = table.border;
            pdfTable.setTableEvent((t, tableWidths, heights, headerRows, rowStart, canvases) -> {
                float[] rowWidths = tableWidths[0];
                float left = rowWidths[0];
                float right = rowWidths[rowWidths.length - 1];
                float top = heights[0];
                float bottom = heights[heights.length - 1];
                PdfContentByte cb = canvases[PdfPTable.LINECANVAS];
                cb.saveState();
                cb.setLineWidth(border.getWidth());
                cb.setColorStroke(awt(border.getColor()));
                cb.rectangle(left, bottom, right - left, top - bottom);
                cb.stroke();
                cb.restoreState();
            });
        }
        pdfTable.calculateHeights(true);
        return pdfTable;
    }

    private static PdfPCell toPdfPCell(Cell cell, float columnWidth, boolean placeFixed) {
        PdfPCell pdfCell = new PdfPCell();
        if (cell.fixedPosition != null && !placeFixed) {
            // drawn at its own place; the table keeps an empty spot
            pdfCell.setBorder(Rectangle.NO_BORDER);
            pdfCell.setPadding(0);
            return pdfCell;
        }
        pdfCell.setPaddingLeft(Cell.DEFAULT_PADDING);
        pdfCell.setPaddingRight(Cell.DEFAULT_PADDING);
        pdfCell.setPaddingTop(cell.paddingTop);
        pdfCell.setPaddingBottom(cell.paddingBottom);
        float contentWidth = Math.max(0f, columnWidth - 2 * Cell.DEFAULT_PADDING);
        for (Object content : cell.content) {
            if (content instanceof Paragraph) {
                Paragraph paragraph = (Paragraph) content;
                // Only CENTER text alignment is taken from the cell; any other value falls back to
                // the paragraph's alignment, while iText would apply it to the text.
                int align = cell.textAlignment == TextAlignment.CENTER
                        ? Element.ALIGN_CENTER : alignment(paragraph.horizontalAlignment);
                pdfCell.addElement(toParagraph(paragraph, align));
            } else if (content instanceof Table) {
                pdfCell.addElement(toPdfPTable((Table) content, contentWidth));
            } else if (content instanceof Image) {
                pdfCell.addElement(toImage((Image) content, contentWidth, imageAlignment(cell)));
            }
        }

        pdfCell.setBorder(Rectangle.NO_BORDER);
        Border[] b = cell.borders;
        pdfCell.setBorderWidthTop(width(b[0]));
        pdfCell.setBorderWidthRight(width(b[1]));
        pdfCell.setBorderWidthBottom(width(b[2]));
        pdfCell.setBorderWidthLeft(width(b[3]));
        pdfCell.setBorderColorTop(borderColor(b[0]));
        pdfCell.setBorderColorRight(borderColor(b[1]));
        pdfCell.setBorderColorBottom(borderColor(b[2]));
        pdfCell.setBorderColorLeft(borderColor(b[3]));

        if (cell.backgroundColor != null) {
            pdfCell.setBackgroundColor(awt(cell.backgroundColor));
        }
        if (cell.height != null) {
            pdfCell.setMinimumHeight(cell.height);
        }
        if (cell.verticalAlignment != null) {
            // Only MIDDLE is kept; BOTTOM is drawn as top here, where iText puts the content at
            // the bottom of the cell.
            pdfCell.setVerticalAlignment(cell.verticalAlignment == VerticalAlignment.MIDDLE
                    ? Element.ALIGN_MIDDLE : Element.ALIGN_TOP);
        }
        return pdfCell;
    }

    private static com.lowagie.text.Paragraph toParagraph(Paragraph paragraph, int alignment) {
        com.lowagie.text.Paragraph result = new com.lowagie.text.Paragraph();
        float maxSize = 0;
        boolean hasText = false;
        for (Text text : paragraph.texts) {
            Font font = font(text, paragraph);
            maxSize = Math.max(maxSize, font.getSize());
            hasText |= !text.text.isEmpty();
            result.add(new Chunk(text.text, font));
        }
        if (!hasText) {
            // an empty paragraph still takes one line
            Font font = font(null, paragraph);
            maxSize = Math.max(maxSize, font.getSize());
            result.add(new Chunk("\u00a0", font));
        }
        result.setLeading(maxSize * LEADING);
        result.setAlignment(alignment);
        return result;
    }

    private static com.lowagie.text.Image toImage(Image image, float maxWidth, int alignment) {
        com.lowagie.text.Image result;
        try {
            result = com.lowagie.text.Image.getInstance(image.data.getData());
        } catch (IOException e) {
            throw new IllegalArgumentException("Image format cannot be recognized", e);
        }
        float w = image.width;
        float h = image.height;
        // shrinks to the cell (auto-scale) instead of running out of it
        if (maxWidth > 0 && w > maxWidth) {
            h = h * maxWidth / w;
            w = maxWidth;
        }
        result.scaleAbsolute(w, h);
        result.setAlignment(alignment);
        return result;
    }

    private static void writeAt(PdfPTable table, float left, float bottom, PdfWriter writer) {
        table.writeSelectedRows(0, -1, left, bottom + table.getTotalHeight(), writer.getDirectContent());
    }

    private static void writeFixedCells(Table table, PdfWriter writer) {
        for (Cell cell : table.cells) {
            if (cell.fixedPosition != null) {
                float width = cell.fixedPosition[2];
                PdfPTable single = new PdfPTable(1);
                single.setTotalWidth(new float[]{width});
                single.setLockedWidth(true);
                single.addCell(toPdfPCell(cell, width, true));
                single.calculateHeights(true);
                writeAt(single, cell.fixedPosition[0], cell.fixedPosition[1], writer);
            }
            for (Object content : cell.content) {
                if (content instanceof Table) {
                    writeFixedCells((Table) content, writer);
                }
            }
        }
    }

    // ---- sizes ----

    /** Smallest and preferred width of each column, from the cells in it. */
    private static float[][] columnRanges(Table table) {
        int n = table.numColumns;
        float[][] ranges = new float[2][n];
        int index = 0;
        for (Cell cell : table.cells) {
            float[] range = cellRange(cell);
            int column = index % n;
            ranges[0][column] = Math.max(ranges[0][column], range[0]);
            ranges[1][column] = Math.max(ranges[1][column], range[1]);
            index++;
        }
        return ranges;
    }

    private static float[] cellRange(Cell cell) {
        if (cell.fixedPosition != null) {
            return new float[]{0f, 0f};
        }
        float min = 0;
        float max = 0;
        for (Object content : cell.content) {
            float[] range = contentRange(content);
            min = Math.max(min, range[0]);
            max = Math.max(max, range[1]);
        }
        float padding = 2 * Cell.DEFAULT_PADDING;
        min += padding;
        max += padding;
        if (cell.width != null) {
            float width = Math.max(cell.width, min);
            return new float[]{width, width};
        }
        return new float[]{min, Math.max(min, max)};
    }

    private static float[] contentRange(Object content) {
        if (content instanceof Paragraph) {
            Paragraph paragraph = (Paragraph) content;
            float longestWord = 0;
            float line = 0;
            for (Text text : paragraph.texts) {
                Font font = font(text, paragraph);
                BaseFont baseFont = font.getBaseFont();
                for (String word : text.text.split("\\s+")) {
                    longestWord = Math.max(longestWord, baseFont.getWidthPoint(word, font.getSize()));
                }
                line += baseFont.getWidthPoint(text.text, font.getSize());
            }
            return new float[]{longestWord + TEXT_SLACK, line + TEXT_SLACK};
        }
        if (content instanceof Image) {
            Image image = (Image) content;
            return new float[]{image.autoScale ? 0f : image.width, image.width};
        }
        if (content instanceof Table) {
            Table table = (Table) content;
            if (table.width != null && table.width.isPointValue()) {
                return new float[]{table.width.getValue(), table.width.getValue()};
            }
            float[][] ranges = columnRanges(table);
            return new float[]{sum(ranges[0]), sum(ranges[1])};
        }
        return new float[]{0f, 0f};
    }

    /**
     * Column widths adding up to total: the preferred widths grown in proportion when there is
     * room, else between smallest and preferred, else the smallest ones shrunk in proportion.
     */
    private static void distribute(float[] min, float[] max, float sumMin, float sumMax, float total, float[] out) {
        int n = out.length;
        for (int i = 0; i < n; i++) {
            if (sumMax <= total) {
                out[i] = sumMax > 0 ? max[i] + (total - sumMax) * max[i] / sumMax : total / n;
            } else if (sumMin < total) {
                out[i] = min[i] + (max[i] - min[i]) * (total - sumMin) / (sumMax - sumMin);
            } else {
                out[i] = sumMin > 0 ? min[i] * total / sumMin : total / n;
            }
        }
    }

    private static float sum(float[] values) {
        float s = 0;
        for (float v : values) {
            s += v;
        }
        return s;
    }

    // ---- fonts, colours, alignment ----

    /** The run's font, size and colour, else the paragraph's, else Helvetica 12 black. */
    private static Font font(Text text, Paragraph paragraph) {
        com.itextpdf.kernel.font.PdfFont pdfFont = text != null && text.font != null ? text.font : paragraph.font;
        Float size = text != null && text.fontSize != null ? text.fontSize : paragraph.fontSize;
        Color color = text != null && text.fontColor != null ? text.fontColor : paragraph.fontColor;
        BaseFont baseFont = pdfFont != null ? pdfFont.getBaseFont() : defaultFont();
        return new Font(baseFont, size != null ? size : DEFAULT_FONT_SIZE, Font.NORMAL,
                awt(color != null ? color : ColorConstants.BLACK));
    }

    private static synchronized BaseFont defaultFont() {
        if (defaultFont == null) {
            try {
                defaultFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
            } catch (IOException e) {
                throw new IllegalStateException("Standard font Helvetica is not available", e);
            }
        }
        return defaultFont;
    }

    private static java.awt.Color awt(Color color) {
        return color.toAwtColor();
    }

    private static float width(Border border) {
        return border == null ? 0f : border.getWidth();
    }

    private static java.awt.Color borderColor(Border border) {
        return border == null || border.getColor() == null ? java.awt.Color.BLACK : awt(border.getColor());
    }

    private static int alignment(HorizontalAlignment alignment) {
        if (alignment == HorizontalAlignment.CENTER) {
            return Element.ALIGN_CENTER;
        }
        return alignment == HorizontalAlignment.RIGHT ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT;
    }

    private static int imageAlignment(Cell cell) {
        if (cell.horizontalAlignment == HorizontalAlignment.CENTER
                || (cell.horizontalAlignment == null && cell.textAlignment == TextAlignment.CENTER)) {
            return com.lowagie.text.Image.MIDDLE;
        }
        return cell.horizontalAlignment == HorizontalAlignment.RIGHT
                ? com.lowagie.text.Image.RIGHT : com.lowagie.text.Image.LEFT;
    }
}
