/*
 * Maps apply type names to the entity number of their bill; getEnumByName matches the constant
 * name exactly and returns null for any other name.
 */
package kd.hr.htm.common.enums;

/**
 * 离职申请类型，值为其单据的实体编码
 */
public enum QuitApplyTypeEnum {

    QUITAPPLY("htm_quitapplybasebill");

    private final String value;

    QuitApplyTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static QuitApplyTypeEnum getEnumByName(String name) {
        for (QuitApplyTypeEnum type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
