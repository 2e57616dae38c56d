/*
 * One text-mapped expression: the text it stands for, the URI of its image, and the category name
 * and pattern that its category stamps on it when it is added. The delete key is an instance of
 * this class whose text is the category's delete marker.
 */
package syvelio.im.chatkit.expression.classify.input;

import android.support.annotation.NonNull;

/**
 * 表情数据结构
 */
public class CIM_InputExpression {

    private String fileUri;
    private String mappingText;

    private String classifyName;
    /**
     * This stays null until CIM_InputExpressionClassify.addExpression copies the category's
     * pattern into it.
     */
    private String pattern;

    public CIM_InputExpression() {
    }

    public CIM_InputExpression(@NonNull String mappingText, String fileUri) {
        this.mappingText = mappingText;
        this.fileUri = fileUri;
    }

    public CIM_InputExpression(@NonNull String mappingText, String fileUri, String classifyName) {
        this.mappingText = mappingText;
        this.fileUri = fileUri;
        this.classifyName = classifyName;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getMappingText() {
        return mappingText;
    }

    public void setMappingText(String mappingText) {
        this.mappingText = mappingText;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public boolean isDeleteExpression() {
        // The constant is the receiver of equals, so a null mappingText gives false instead of
        // throwing.
        return CIM_InputExpressionClassify.EXPRESSION_DELETE.equals(mappingText);
    }
}
