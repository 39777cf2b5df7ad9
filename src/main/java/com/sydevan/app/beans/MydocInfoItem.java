/*
 * Carries one document entry as text: id, type name, display name and path, with no checks on any
 * of them.
 */
package com.sydevan.app.beans;

public class MydocInfoItem {

    private String Id;
    private String DocumentTypeName;
    private String DocumentName;
    /**
     * Kept exactly as given; nothing here tells a full address from a relative path.
     */
    private String DocumentPath;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDocumentTypeName() {
        return DocumentTypeName;
    }

    public void setDocumentTypeName(String documentTypeName) {
        DocumentTypeName = documentTypeName;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public String getDocumentPath() {
        return DocumentPath;
    }

    public void setDocumentPath(String documentPath) {
        DocumentPath = documentPath;
    }

}
