/*
 * Plain holder with a getter and setter for each field. The skill name sits one level down in the
 * nested AmazonAccountLinkDTO, so reading it means checking getAmazonAccountLinkDTO() for null
 * first, since that field stays null until it is set.
 */
package com.tuya.social.amazon.bean;

/** The account's Alexa state: linked or not, app-to-app linking offered, the linked skill. */
public class BindResult {
    /**
     * Its accessors are isBinding and setBinding, which is the bean-style name pair for the
     * binding property.
     */
    private boolean binding;
    private boolean appAccountLink;
    private AmazonAccountLinkDTO amazonAccountLinkDTO;

    public static class AmazonAccountLinkDTO {
        private String skillName;

        public String getSkillName() {
            return skillName;
        }

        public void setSkillName(String skillName) {
            this.skillName = skillName;
        }
    }

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public boolean isAppAccountLink() {
        return appAccountLink;
    }

    public void setAppAccountLink(boolean appAccountLink) {
        this.appAccountLink = appAccountLink;
    }

    public AmazonAccountLinkDTO getAmazonAccountLinkDTO() {
        return amazonAccountLinkDTO;
    }

    public void setAmazonAccountLinkDTO(AmazonAccountLinkDTO amazonAccountLinkDTO) {
        this.amazonAccountLinkDTO = amazonAccountLinkDTO;
    }
}
