/*
 * Request body shared by five requests (reissue, replacement, renewal, supplementary card and PIN
 * mailer reprint), adding a DeliveryMethod and a branch string to the card and comment.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public class DeliveryCardBody extends CommentBody {

    /**
     * delivery method
     */
    public DeliveryMethod deliveryMethod;

    public String deliveryBranch;

    public DeliveryCardBody(String card, DeliveryMethod deliveryMethod, String deliveryBranch, String comment) {
        super(card, comment);
        this.deliveryMethod = deliveryMethod;
        this.deliveryBranch = deliveryBranch;
    }
}
