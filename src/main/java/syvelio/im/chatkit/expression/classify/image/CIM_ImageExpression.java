package syvelio.im.chatkit.expression.classify.image;

/**
 * 图片表情的数据结构
 */
public class CIM_ImageExpression {

    // 表情图片的地址
    private String fileUri;

    // 表情名称，显示在图片下方
    private String name;

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
